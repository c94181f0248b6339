/*
 * Lists the situations that can prompt soul dialogue; triggerDialogue passes one to each soul's
 * getDialogue.
 */
package net.valnolio.util.souls;

public enum DialogueTrigger {
    COMBAT_START,
    PLAYER_LOW_HEALTH,
    TARGET_LOW_HEALTH,
    PLAYER_KILL_MOB,
    PLAYER_KILL_BOSS,
    PLAYER_DEATH,
    IDLE,
    ENTER_NETHER,
    ENTER_END,
    ENTER_SNOWY,
    ENTER_JUNGLE,
    ENTER_DESERT,
    NIGHT_TIME,
    INTER_SOUL_POST_COMBAT,
    INTER_SOUL_IDLE
}
