package net.evmetec.java.FGFP.kancolle;

public class KancolleDefinition {
    /**
     * Master ids of the repair ship and of its remodel.
     */
    public static final Integer akashiShipId = 182;
    public static final Integer akashiKaiShipId = 187;

    /**
     * Master id of the ship repair facility equipment.
     */
    public static final Integer akashiRepairItemId = 86;
}
