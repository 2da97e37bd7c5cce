/*
 * Saves and restores a window's position and size, keyed by the simple class name of the stage's
 * inner pane. Capturing a stage uses the CPFxStage constructor, which truncates the stage's
 * coordinates to ints and calls columnComplete so the key is set; bind writes the stored values
 * back onto a stage.
 */
package net.evmetec.java.FGFP.entity.config;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.fx.stage.CPFxStage;

@SuppressWarnings("unused")
public class CfgWindowStateEntity extends CPObjectDatabaseRecord {
    @CPOD(value = "id")
    public String id;

    /**
     * These fields have no defaults, so bind needs all four set; unboxing a null Integer there
     * throws NullPointerException.
     */
    @CPOD(value = "x")
    public Integer x;

    @CPOD(value = "y")
    public Integer y;

    @CPOD(value = "width")
    public Integer width;

    @CPOD(value = "height")
    public Integer height;

    public CfgWindowStateEntity() {
        super();
    }

    public CfgWindowStateEntity(CPFxStage stage) {
        this();
        // One record per inner pane class: two stages showing panes of the same class share this
        // id.
        this.id = stage.innerPane.getClass().getSimpleName();
        // The int casts drop fractions, so a position of 120.8 is saved as 120.
        this.x = (int) stage.getX();
        this.y = (int) stage.getY();
        this.width = (int) stage.getWidth();
        this.height = (int) stage.getHeight();
        // Called here because the id is already known, so primaryKey becomes that id right away
        // unless it was set before.
        this.columnComplete();
    }

    /**
     * Applies position before size; each Integer is unboxed and widened to double for the stage
     * setters.
     */
    public void bind(CPFxStage stage) {
        stage.setX(this.x);
        stage.setY(this.y);
        stage.setWidth(this.width);
        stage.setHeight(this.height);
    }

    @Override
    public void columnComplete() {
        if (primaryKey == null) {
            primaryKey = id;
        }
    }

    @Override
    public String toString() {
        // Prints the id followed by the four values, for example Foo [x=120, y=40, width=800,
        // height=600].
        return id + " [x=" + x + ", y=" + y +
                ", width=" + width + ", height=" + height + "]";
    }
}
