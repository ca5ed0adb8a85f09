// Stand-in for common.click.TrackedClickListener (click library of the com.lorvinor login SDK).
package common.click;

/** Marks a click listener whose clicks are tracked; it declares no methods of its own here. */
public interface TrackedClickListener {
}
