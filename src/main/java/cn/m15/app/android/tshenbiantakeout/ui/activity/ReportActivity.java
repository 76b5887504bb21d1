/*
 * Collects a complaint for an order: a reason from the report_reason array plus a free-text
 * description, submitted through ReportSubmitClickListener. getSelectedReason maps the spinner's
 * position to the reason text.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import cn.m15.app.android.tshenbiantakeout.R;
import cn.m15.app.android.tshenbiantakeout.database.OrderDao;

import com.actionbarsherlock.view.MenuItem;

public class ReportActivity extends BaseActivity {
	Spinner reasonSpinner;
	EditText descriptionInput;
	CharSequence reasons[];
	OrderDao orderDao;

	static String getSelectedReason(ReportActivity activity) {
		// The position indexes reasons directly, so a spinner with no selection (-1), or with more
		// entries than the array, throws ArrayIndexOutOfBoundsException.
		return activity.reasons[activity.reasonSpinner.getSelectedItemPosition()].toString();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSlidingEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		setActionBarLayout(R.layout.tshenbian_actionbar_layout);
		orderDao = OrderDao.getInstance();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setTitle(getString(R.string.order_report_title));
		reasons = getResources().getTextArray(R.array.report_reason);
		reasonSpinner = (Spinner) findViewById(R.id.reason);
		descriptionInput = (EditText) findViewById(R.id.description_input);
		findViewById(R.id.submit).setOnClickListener(new ReportSubmitClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Any menu item, including up, returns to the previous screen.
		onBackPressed();
		return true;
	}
}
