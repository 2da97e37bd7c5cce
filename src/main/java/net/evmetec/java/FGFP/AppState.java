package net.evmetec.java.FGFP;

import net.evmetec.java.FGFP.entity.information.InfBattleHeadEntity;

/**
 * State shared between requests of one sortie.
 */
public class AppState {
    /**
     * The sortie under way: set by InfBattleHeadEntity.battleStart, read by the map and sortie
     * services.
     */
    public static InfBattleHeadEntity battleSortieHeadEntity;
}
