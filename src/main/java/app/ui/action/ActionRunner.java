package app.ui.action;

/**
 * Runnable that forwards to the static ActionHost.runAction with the host captured at
 * construction, so it can be posted or scheduled without holding any state of its own.
 */
final class ActionRunner implements Runnable {

    private final ActionHost owner;

    ActionRunner(ActionHost owner) {
        this.owner = owner;
    }

    /**
     * Each run passes the same owner and the fixed argument 0, so repeated runs issue identical
     * calls.
     */
    @Override
    public final void run() {
        // Calls back into the host with an argument of 0.
        ActionHost.runAction(this.owner, 0);
    }
}
