// Stand-in for a framework that no registry serves, written from the calls this project makes.
package live.citrus.pulse.plugin;

public interface CPPluginService {
}
