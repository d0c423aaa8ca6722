/*
 * Picks a pair of enter and exit animation resource ids for a transition type and passes them to
 * the activity's pending-transition override. Types 0 to 3 each map to a fixed pair, type 1 means
 * no animation (both ids 0), and any other value uses the same pair as type 0. Activities that
 * extend BaseTransitionActivity receive the pair through superOverridePendingTransition rather
 * than overridePendingTransition.
 */
package com.ss.android.newmedia.browser;

import android.app.Activity;

import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.activity.BaseTransitionActivity;

public final class ActivityTransitions
{

    /**
     * Used when going back from a screen; a null activity does nothing. Example: type 2 passes
     * modalBackEnterAnim and modalBackExitAnim, while type 7 reaches default and passes
     * backEnterAnim and backExitAnim.
     */
    public static void applyBackTransition(Activity activity, int transitionType)
    {
        if(activity != null)
        {
            int enterAnim = 0;
            int exitAnim = 0;
            switch(transitionType)
            {
            case 2:
                enterAnim = modalBackEnterAnim;
                exitAnim = modalBackExitAnim;
                break;
            case 3:
                enterAnim = fadeEnterAnim;
                exitAnim = fadeOutAnim;
                break;
            case 1:
                enterAnim = 0;
                exitAnim = 0;
                break;
            // Case 0 has no break and falls into default, which assigns the same pair again.
            case 0:
                enterAnim = backEnterAnim;
                exitAnim = backExitAnim;
            default:
                enterAnim = backEnterAnim;
                exitAnim = backExitAnim;
                break;
            }
            // Subclasses of BaseTransitionActivity are sent to their own
            // superOverridePendingTransition method instead of the platform
            // overridePendingTransition.
            if(activity instanceof BaseTransitionActivity)
                ((BaseTransitionActivity)activity).superOverridePendingTransition(enterAnim, exitAnim);
            else
                activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /**
     * Counterpart used when opening a screen, with the same null guard and type numbers but the
     * forward, modal and fade pairs. Case 3 sits after default yet has its own label and break, so
     * it still gets fadeInAnim and fadeExitAnim.
     */
    public static void applyForwardTransition(Activity activity, int transitionType)
    {
        if(activity != null)
        {
            int enterAnim = 0;
            int exitAnim = 0;
            switch(transitionType)
            {
            case 1:
                enterAnim = 0;
                exitAnim = 0;
                break;
            case 2:
                enterAnim = modalEnterAnim;
                exitAnim = modalExitAnim;
                break;
            case 0:
                enterAnim = forwardEnterAnim;
                exitAnim = forwardExitAnim;
            default:
                enterAnim = forwardEnterAnim;
                exitAnim = forwardExitAnim;
                break;
            case 3:
                enterAnim = fadeInAnim;
                exitAnim = fadeExitAnim;
                break;
            }
            if(activity instanceof BaseTransitionActivity)
                ((BaseTransitionActivity)activity).superOverridePendingTransition(enterAnim, exitAnim);
            else
                activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    private static int fadeEnterAnim = R.anim.o;
    private static int fadeInAnim;
    private static int fadeOutAnim;
    private static int fadeExitAnim = R.anim.y;
    private static int modalEnterAnim = R.anim.q;
    private static int modalBackExitAnim = R.anim.v;
    private static int modalBackEnterAnim = R.anim.s;
    private static int modalExitAnim = R.anim.x;
    private static int backExitAnim = R.anim.u;
    private static int backEnterAnim = R.anim.r;
    private static int forwardExitAnim = R.anim.w;
    private static int forwardEnterAnim = R.anim.p;

    /**
     * fadeInAnim and fadeOutAnim are assigned here during class initialization, so every id is set
     * before either method can run.
     */
    static 
    {
        fadeInAnim = R.anim.j;
        fadeOutAnim = R.anim.k;
    }
}
