package net.evmetec.java.FGFP.entity.log;

import net.evmetec.java.FGFP.entity.now.NowShipEntity;

/**
 * Names the dated Log copies of the NowShip table.
 */
public class LogShipEntity extends NowShipEntity {
}
