/*
 * Compound view inflated from dropdown_tab_button into itself. setChecked switches the arrow
 * drawable, the text color and the underline's visibility together. isChecked reports the last
 * value set, which DropdownListView uses to decide whether a tap opens or closes the list.
 */
package com.galdarix.frozenmallselling.view.dropdownbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;

/**
 * Tab button of a dropdown: shows the selected item's text and, while its list is open, a checked
 * look (blue text and arrow, underline).
 */
public class DropdownButton extends RelativeLayout {
	private TextView textView;
	private View bottomLine;
	private boolean checked;

	public DropdownButton(Context context) {
		this(context, null);
	}

	public DropdownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this makes the layout's views children of this view, so they can be found
		// by id right away.
		LayoutInflater.from(context).inflate(R.layout.dropdown_tab_button, this, true);
		textView = (TextView) findViewById(R.id.textView);
		bottomLine = findViewById(R.id.bottomLine);
	}

	public void setText(CharSequence text) {
		textView.setText(text);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				checked ? R.drawable.ic_dropdown_actived : R.drawable.ic_dropdown_normal, 0);
		textView.setTextColor(getResources().getColor(checked ? R.color.blue : R.color.text_color));
		bottomLine.setVisibility(checked ? VISIBLE : GONE);
	}

	public boolean isChecked() {
		return checked;
	}
}
