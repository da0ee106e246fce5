// Stand-in for the photo-editor SDK's rotate-and-crop screen: the edited picture it hands back
// is the picture it was given.
package org.lasque.tusdk.impl.components.edit;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

public class TuEditTurnAndCutFragment extends TuFragment
{
	public interface TuEditTurnAndCutFragmentDelegate
	{
		boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment fragment, TuSdkResult result);

		void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment, TuSdkResult result);
	}

	private Bitmap image;
	private TuEditTurnAndCutFragmentDelegate delegate;

	public void setImage(Bitmap image)
	{
		this.image = image;
	}

	public void setDelegate(TuEditTurnAndCutFragmentDelegate delegate)
	{
		this.delegate = delegate;
	}

	/**
	 * No result preview is shown.
	 */
	public boolean isShowResultPreview()
	{
		return false;
	}

	@Override
	protected void handBackResult()
	{
		TuSdkResult result = new TuSdkResult();
		result.image = image;
		// Unless the delegate takes the result itself (true from the Async call), it gets it here.
		if (!delegate.onTuEditTurnAndCutFragmentEditedAsync(this, result))
		{
			delegate.onTuEditTurnAndCutFragmentEdited(this, result);
		}
	}
}
