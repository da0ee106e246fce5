// Stand-in for the photo-editor SDK's rotate-and-crop options: they make the fragment.
package org.lasque.tusdk.impl.components.edit;

public class TuEditTurnAndCutOption
{
	/**
	 * The stand-in has no filters.
	 */
	public void setEnableFilters(boolean enable)
	{
	}

	public TuEditTurnAndCutFragment fragment()
	{
		return new TuEditTurnAndCutFragment();
	}
}
