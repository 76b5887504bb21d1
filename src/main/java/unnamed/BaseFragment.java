/*
 * SherlockFragment base shared by the two order list fragments; it adds no members of its own.
 */
package unnamed;

import com.actionbarsherlock.app.SherlockFragment;

public class BaseFragment extends SherlockFragment {
}
