package com.belbevo.open.uc;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belbevo.common.BelbeVo;
import com.belbevo.common.DYCommon;
import com.belbevo.hyqs.v1.aligames.R;

/**
 * Asks the player to rate the game. Rating opens the game's market page and tells the listener
 * TRUE; declining tells it FALSE.
 */
public class DYRateDlg {
	public static void showRate(final int listener){
		new AlertDialog.Builder(BelbeVo.theActivity)
				.setTitle(R.string.rate_title)
				.setMessage(R.string.rate_message)
				.setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DYCommon.toMarket("market://details?id=" + BelbeVo.theActivity.getPackageName());
						DYCommon.notifyScriptListener("TRUE", "", listener);
					}
				})
				.setNegativeButton(R.string.rate_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DYCommon.notifyScriptListener("FALSE", "", listener);
					}
				})
				.show();
	}
}
