// Stand-in for app.functions.Action (functions library of the com.lorvinor login SDK).
package app.functions;

/** An action with no arguments and no result. */
public interface Action {
    void run();
}
