package in2bubble.upgradedchests.client;

/**
 * Whether this client may change the mod settings. Only DENIED, the server's refusal, blocks
 * editing: OFFLINE and CHECKING edits stay local until the server answers.
 */
public enum SettingsAccessState {
    OFFLINE,
    CHECKING,
    ALLOWED,
    DENIED;

    public boolean canEdit() {
        return this != DENIED;
    }
}
