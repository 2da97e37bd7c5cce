package net.evmetec.java.FGFP.entity.log;

import net.evmetec.java.FGFP.entity.now.NowMaterialEntity;

/**
 * Names the dated Log copies of the NowMaterial table.
 */
public class LogMaterialEntity extends NowMaterialEntity {
}
