/*
 * Adds nothing to CoachMarkActivity and behaves exactly as its parent does.
 */
package com.bravalia.foodpanda.android.coachMarks.activities;

public class ColoredStatusCoachMarkActivity extends CoachMarkActivity {
}
