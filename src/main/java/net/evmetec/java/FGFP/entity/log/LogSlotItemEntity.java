package net.evmetec.java.FGFP.entity.log;

import net.evmetec.java.FGFP.entity.now.NowSlotItemEntity;

/**
 * Names the dated Log copies of the NowSlotItem table.
 */
public class LogSlotItemEntity extends NowSlotItemEntity {
}
