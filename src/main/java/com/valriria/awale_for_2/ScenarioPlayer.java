/*
 * Plays a tutorial script on the board view, reading it line by line from an asset and acting
 * through the AutomatorActor calls. The constructor opens the script and queues the first step
 * half a second later. Each step removes any overlay, reads a command line and its argument lines,
 * changes the board, shows a tooltip and records what it waits for. Board touches arrive through
 * onClickPerformed, which either closes the activity or dismisses the tooltip and runs the next
 * step, so the script advances one step per touch.
 */
package com.valriria.awale_for_2;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import valriria.games.awale_component.AutomatorActor;
import valriria.games.awale_component.AutomatorListener;

class ScenarioPlayer implements AutomatorListener {
	private AutomatorActor actor;
	private Context context;
	private Activity activity;
	private View view;
	private TooltipWindow tipWindow;

	enum ActionType {
		Title, Bulle, WaitPlay, SetPosition, Gizmo
	}

	enum WaitType {
		Finish, None, Click, Play
	}

	/**
	 * Set by each step and reset to None before the next one is read; while it is None,
	 * onClickPerformed ignores touches.
	 */
	private WaitType waitedAction = WaitType.None;

	class Action {
		ActionType action;
		String arrayPosition;
		String message;
		char position[][] = new char[2][6];
	}

	ScenarioPlayer(Context context, View view, AutomatorActor actor,
			Activity activity) {
		this.activity = activity;
		this.actor = actor;
		this.context = context;
		this.view = view;
		tipWindow = new TooltipWindow(this.view.getContext());
		try {
			// reader must be set before any step runs, since next_step_action reads every command
			// from it.
			open_scenario(context.getResources().getString(R.string.tutoFile));
			final Runnable r = new Runnable() {
				public void run() {
					try {
						next_step_action();
					} catch (Exception e) {
						e.printStackTrace();

					}
				}
			};

			// Runs the first step 500 ms later on the view's message queue rather than inside the
			// constructor.
			view.postDelayed(r, 500);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private BufferedReader reader;

	/**
	 * Each command consumes a fixed number of following lines: TITLE takes one (the message), and
	 * BULLE, WAIT FINISH, GIZMO, WAIT PLAY, PLAY IT and SET POSITION take two (an argument, then
	 * the message). A line that matches no command sets no wait state, so later touches do
	 * nothing.
	 */
	void next_step_action() throws IOException {
		String action;
		Action perform = new Action();

		try {
			actor.removeGizmo();
			action = reader.readLine();
			Log.d("Reading", action);
			if (action.compareTo("TITLE") == 0) {
				perform.action = ActionType.Title;
				perform.message = reader.readLine();
				waitedAction = WaitType.Click;
				tipWindow.showToolTip(view, perform.message);
			} else if (action.compareTo("BULLE") == 0) {
				perform.arrayPosition = reader.readLine();
				perform.action = ActionType.Bulle;
				perform.message = reader.readLine();
				waitedAction = WaitType.Click;
				tipWindow.showToolTip(view, perform.message);
			} else if (action.compareTo("WAIT FINISH") == 0) {
				perform.arrayPosition = reader.readLine();
				perform.action = ActionType.Bulle;
				perform.message = reader.readLine();
				waitedAction = WaitType.Finish;
				tipWindow.showToolTip(view, perform.message);
			} else if (action.compareTo("GIZMO") == 0) {
				perform.arrayPosition = reader.readLine();
				perform.action = ActionType.Gizmo;
				actor.showGizmo(perform.arrayPosition);
				perform.message = reader.readLine();
				waitedAction = WaitType.Click;
				tipWindow.showToolTip(view, perform.message);
			} else if (action.compareTo("WAIT PLAY") == 0) {
				waitedAction = WaitType.Play;
				perform.action = ActionType.WaitPlay;
				actor.showGizmo(reader.readLine());
				tipWindow.showToolTip(view, reader.readLine());
			} else if (action.compareTo("PLAY IT") == 0) {
				waitedAction = WaitType.Play;
				perform.action = ActionType.WaitPlay;
				// The argument's first character is the side and its second is the square: for
				// "13" the call is playIt(3, 1).
				String playString = reader.readLine();
				actor.playIt(
						Integer.parseInt(playString.substring(1).substring(0,1)),
						Integer.parseInt(playString.substring(0, 1)));
				tipWindow.showToolTip(view, reader.readLine());
			} else if (action.compareTo("SET POSITION") == 0) {
				waitedAction = WaitType.Click;
				perform.action = ActionType.SetPosition;
				actor.setPosition(reader.readLine());
				tipWindow.showToolTip(view, reader.readLine());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void open_scenario(String scenario) throws IOException {
		InputStream ips;
		try {
			ips = context.getAssets().open(scenario);
			InputStreamReader ipsr = new InputStreamReader(ips);
			reader = new BufferedReader(ipsr);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClickPerformed() {
		// After WAIT FINISH, the next touch closes the activity instead of reading another step.
		if (waitedAction == WaitType.Finish) {
			activity.finish();
		} else if (waitedAction == WaitType.Click
				|| waitedAction == WaitType.Play) {
			waitedAction = WaitType.None;
			tipWindow.dismissTooltip();
			try {
				next_step_action();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void finalize() {
	}

}
