// Stand-in for a framework that no registry serves, written from the calls this project makes.
package live.citrus.pulse.database.object;

import org.json.JSONObject;

/**
 * Held in a static field of an entity class: an object of the file for which validate returns
 * false is skipped at load.
 */
public interface CPObjectDatabaseCallback {
    boolean validate(JSONObject jsonObject);
}
