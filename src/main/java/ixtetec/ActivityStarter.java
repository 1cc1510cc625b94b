package ixtetec;

/**
 * A deferred step that starts an activity.
 */
abstract class ActivityStarter {

    public abstract void execute();
}
