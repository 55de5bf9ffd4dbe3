/*
 * bind builds the rows from a list of items and connects the row taps and the button tap to the
 * Container, and flush repaints both the rows and the button from the current field. current is
 * the only selection state: a row tap sets it, and flush highlights the row tagged with that same
 * object and copies its text onto the button.
 */
package com.galdarix.frozenmallselling.view.dropdownbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galdarix.frozenmallselling.R;

import java.util.List;

/**
 * The list that drops down under a DropdownButton. bind() fills it; a tap on the button asks the
 * container to show or hide it, a tap on an item makes it current, hides the list and reports the
 * change to the container.
 */
public class DropdownListView extends ScrollView {

	/** The screen that shows one dropdown at a time and reacts to a new selection. */
	public interface Container {
		void show(DropdownListView listView);

		void hide();

		void onSelectionChanged(DropdownListView view);
	}

	public DropdownItemObject current;
	public DropdownButton button;
	private LinearLayout linearLayout;
	private List<DropdownItemObject> items;

	public DropdownListView(Context context) {
		this(context, null);
	}

	public DropdownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.dropdown_tab_list, this, true);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
	}

	/**
	 * Shows items under button; the item whose id equals selectedId becomes current.
	 */
	public void bind(List<DropdownItemObject> items, DropdownButton button, final Container container,
			String selectedId) {
		this.items = items;
		this.button = button;
		current = null;
		// Rebinding clears the earlier rows and the old selection, so bind can be called again
		// with new items.
		linearLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < items.size(); i++) {
			final DropdownItemObject item = items.get(i);
			if (i > 0) {
				// Dividers go only between rows and carry no tag, which is how flush tells them
				// apart from item rows.
				inflater.inflate(R.layout.dropdown_tab_list_divider, linearLayout, true);
			}
			View view = inflater.inflate(R.layout.dropdown_tab_list_item, linearLayout, false);
			((TextView) view.findViewById(R.id.textItem)).setText(item.text);
			view.setTag(item);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The new selection is stored and shown before the list is hidden and before
					// the container is notified.
					current = item;
					flush();
					container.hide();
					container.onSelectionChanged(DropdownListView.this);
				}
			});
			linearLayout.addView(view);
			// The first item whose id equals selectedId wins; with no match or a null selectedId,
			// current stays null and the button keeps its existing text.
			if (current == null && item.id != null && item.id.equals(selectedId)) {
				current = item;
			}
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whether a tap opens or closes the list depends on the button's checked state,
				// which this class never sets itself.
				if (DropdownListView.this.button.isChecked()) {
					container.hide();
				} else {
					container.show(DropdownListView.this);
				}
			}
		});
		flush();
	}

	/** Marks the current item in the list and shows its text on the button. */
	public void flush() {
		if (items == null) {
			return;
		}
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			View view = linearLayout.getChildAt(i);
			if (view.getTag() instanceof DropdownItemObject) {
				TextView textItem = (TextView) view.findViewById(R.id.textItem);
				// Rows are matched to current by object identity, not by id or text.
				textItem.setTextColor(getResources().getColor(
						view.getTag() == current ? R.color.blue : R.color.text_color));
			}
		}
		if (current != null) {
			button.setText(current.text);
		}
	}
}
