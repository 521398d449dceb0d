package app.ui.action;

/**
 * Owner of actions that an {@link ActionRunner} posts; each action is a code handed back to the host.
 */
public interface ActionHost {
    void onAction(int action);

    /**
     * Hands the code straight to the host, with no checks or queuing.
     */
    static void runAction(ActionHost host, int action) {
        host.onAction(action);
    }
}
