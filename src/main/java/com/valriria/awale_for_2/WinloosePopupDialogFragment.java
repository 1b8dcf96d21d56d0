/*
 * Shows a frameless image dialog for a game result. newInstance stores the result kind in the
 * fragment arguments, onCreateDialog reads it back and picks the matching image, and cancelling
 * the dialog closes the host activity.
 */
package com.valriria.awale_for_2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;

public class WinloosePopupDialogFragment extends DialogFragment {

	enum popup_type {
		result_draw, result_win, result_lost, result_draw_draw, result_win_lost, result_lost_win
	};

	/**
	 * Read from the fragment's arguments, which newInstance fills and which are kept when the
	 * fragment is recreated.
	 */
	private popup_type wintype;

	public WinloosePopupDialogFragment() {
	}

	public static WinloosePopupDialogFragment newInstance(popup_type t) {
		WinloosePopupDialogFragment frag = new WinloosePopupDialogFragment();
		Bundle args = new Bundle();
		args.putSerializable("wintype", t);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The host must be an AwaleGameActivity, or the cast throws ClassCastException.
		AwaleGameActivity act = (AwaleGameActivity) getActivity();
		act.finish();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// build dialogs
		ImageView imageView = new ImageView(getActivity());
		final AlertDialog d;

		wintype = (popup_type) getArguments().getSerializable("wintype");
		// Each of the six result kinds has its own image; the default image is reached only by a
		// kind not listed here.
		switch (wintype) {
		case result_draw:
			imageView.setImageResource(R.drawable.draw);
			break;

		case result_draw_draw:
			imageView.setImageResource(R.drawable.draw_draw);
			break;
		case result_win:
			imageView.setImageResource(R.drawable.win);
			break;
		case result_lost:
			imageView.setImageResource(R.drawable.lost);
			break;
		case result_win_lost:
			imageView.setImageResource(R.drawable.win_lost);
			break;
		case result_lost_win:
			imageView.setImageResource(R.drawable.lost_win);
			break;
		default: {
			imageView.setImageResource(R.drawable.win4);
			break;
		}
		}

		// Open popup window
		d = new AlertDialog.Builder(getActivity()).create();

		// A transparent background, so only the image shows, with no dialog frame.
		d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		d.setView(imageView);
		d.show();

		return d;
	}

}
