// Stand-in for a framework that no registry serves, written from the calls this project makes.
package live.citrus.pulse.fx;

import javafx.scene.effect.ColorAdjust;

/**
 * Hue shifts that turn the default blue of a progress bar into the named colour.
 */
public enum CPFxColorEffect {
    GREEN(-0.42),
    YELLOW(-0.75),
    ORANGE(-0.92),
    RED(0.92);

    private final double hue;

    CPFxColorEffect(double hue) {
        this.hue = hue;
    }

    public ColorAdjust getEffect() {
        return new ColorAdjust(hue, 0, 0, 0);
    }
}
