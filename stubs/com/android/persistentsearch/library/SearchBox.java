// Stand-in for the search box library's view: a text field with the search results listed under
// it. Typing reports the term, the keyboard's search key or a tap on a result runs the search.
package com.android.persistentsearch.library;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SearchBox extends LinearLayout
{
	public interface SearchListener
	{
		void onSearchOpened();

		void onSearchClosed();

		void onSearchTermChanged(String term);

		void onSearch(String searchTerm);

		void onSearchCleared();
	}

	private final EditText searchText;
	private final LinearLayout resultLayout;
	private final ArrayList<SearchResult> searchables = new ArrayList<>();
	private SearchListener searchListener;

	public SearchBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		searchText = new EditText(context);
		searchText.setSingleLine(true);
		searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		resultLayout = new LinearLayout(context);
		resultLayout.setOrientation(VERTICAL);
		addView(searchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(resultLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		searchText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				resultLayout.setVisibility(VISIBLE);
				if (searchListener == null)
					return;
				String term = s.toString();
				searchListener.onSearchTermChanged(term);
				if (term.length() == 0)
					searchListener.onSearchCleared();
			}
		});
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				search(searchText.getText().toString());
				return true;
			}
		});
		searchText.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (searchListener == null)
					return;
				if (hasFocus)
					searchListener.onSearchOpened();
				else
					searchListener.onSearchClosed();
			}
		});
	}

	public void setSearchListener(SearchListener listener)
	{
		searchListener = listener;
	}

	/**
	 * Lists the result under the box; adding one already listed shows its current title and icon.
	 */
	public void addSearchable(SearchResult result)
	{
		if (!searchables.contains(result))
			searchables.add(result);
		showResults();
	}

	public void removeSearchable(SearchResult result)
	{
		searchables.remove(result);
		showResults();
	}

	private void showResults()
	{
		resultLayout.removeAllViews();
		// Every added result is listed whatever has been typed, unlike the library, which shows
		// only a few results whose titles start with the term.
		for (final SearchResult result : searchables)
		{
			TextView row = new TextView(getContext());
			row.setText(result.title);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setCompoundDrawablesWithIntrinsicBounds(result.icon, null, null, null);
			int padding = (int) (8 * getResources().getDisplayMetrics().density);
			row.setCompoundDrawablePadding(padding);
			row.setPadding(padding, padding, padding, padding);
			row.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					search(result.title);
				}
			});
			resultLayout.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	private void search(String term)
	{
		// The list closes until the text changes again.
		resultLayout.setVisibility(GONE);
		if (searchListener != null)
			searchListener.onSearch(term);
	}
}
