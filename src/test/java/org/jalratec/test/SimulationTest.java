/*
 * Tests the workspace's simulation controls and the engine helpers. The controls are the
 * start/stop button's icon and the timer text, the error path when starting fails, and hiding both
 * controls for a subcircuit. The helpers are the matrix solver, the order in which listeners are
 * called, and value formatting. timer draws the timer widget on a shadow canvas and reads back the
 * last text drawn; icon returns the resource a view's background was created from. seconds
 * advances the main looper's clock, so timed updates run without real waiting.
 */
package org.jalratec.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jalratec.droidtesla.ActivityWorkspace;
import org.jalratec.droidtesla.commands.toolbar.CommandAdd;
import org.jalratec.droidtesla.commands.toolbar.CommandStartStop;
import org.jalratec.droidtesla.commands.toolbar.menu.Commands;
import org.jalratec.droidtesla.engine.Engine;
import org.jalratec.droidtesla.engine.EngineEvent;
import org.jalratec.droidtesla.engine.EngineListener;
import org.jalratec.droidtesla.engine.TMath;
import org.jalratec.droidtesla.engine.TeslaMatrix;
import org.jalratec.droidtesla.engine.UnitMeasurement;
import org.jalratec.droidteslapro.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import tesla.stub.ShadowEngine;

public class SimulationTest extends AppTest {

	/** The text the timer draws. */
	static String timer(ActivityWorkspace aw) {
		Canvas c = new Canvas();
		aw.findViewById(R.id.timer_widget).draw(c);
		ShadowCanvas drawn = shadowOf(c);
		// Only the last text drawn is returned, trimmed of its padding.
		return drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 1).text.trim();
	}

	static int icon(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	static void seconds(int s) {
		ShadowLooper.idleMainLooper(s, TimeUnit.SECONDS);
	}

	@Test
	public void startAndStopRunTheTimerAndTheIconAndBlockEditing() {
		ActivityWorkspace aw = startWorkspace();
		CommandStartStop start = OscilloscopeTest.button(aw, CommandStartStop.class, "start");
		assertEquals("000.00 s", timer(aw));
		OscilloscopeTest.click(start);
		assertEquals(R.drawable.dr_stop, icon(start));
		seconds(5);
		String running = timer(aw);
		// Five seconds of looper time show as 5.0x ms on the timer; the regex leaves the last
		// digit free.
		assertTrue(running, running.matches("005\\.0\\d ms"));
		OscilloscopeTest.click(OscilloscopeTest.button(aw, CommandAdd.class, "Basic"));
		// While the simulation runs, pressing an add button leaves the circuits scrollbar hidden.
		assertEquals(View.GONE, aw.findViewById(R.id.circuits_scrollbar).getVisibility());
		OscilloscopeTest.click(start);
		assertEquals(R.drawable.dr_start, icon(start));
		// Once stopped, the timer must not move over the next five seconds.
		String stopped = timer(aw);
		seconds(5);
		assertEquals(stopped, timer(aw));
	}

	@Test
	public void anErrorResetsTheIconAndShowsItsMessage() {
		ActivityWorkspace aw = startWorkspace();
		// With the engine's static trialExpired flag set, start fails. The button must show the
		// start icon again, and the error's text must appear as a toast.
		ReflectionHelpers.setStaticField(ShadowEngine.class, "trialExpired", true);
		CommandStartStop start = OscilloscopeTest.button(aw, CommandStartStop.class, "start");
		OscilloscopeTest.click(start);
		assertFalse(Engine.getInstance().isStarted());
		assertEquals(R.drawable.dr_start, icon(start));
		assertEquals("The trial period has expired.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSubcircuitHidesTheButtonAndTheTimer() {
		ActivityWorkspace aw = startWorkspace();
		// The new-subcircuit menu command is run directly; idle() lets its work finish before the
		// visibility checks.
		Commands.getCommand(R.id.menu_new_subcircuit).execute(aw);
		idle();
		assertEquals(View.GONE, aw.findViewById(R.id.timer_widget).getVisibility());
		assertEquals(View.GONE, OscilloscopeTest.button(aw, CommandStartStop.class, "start").getVisibility());
	}

	@Test
	public void theMatrixSolverSolvesWithPivotingAndRefusesSingularOnes() {
		double[] p = new double[3];
		// the first pivot is 0: only a row swap solves it
		assertTrue(TeslaMatrix.getInstance().solve(new double[][] { { 0, 2, 1 }, { 1, 1, 1 }, { 2, 1, 3 } },
				new double[] { 5, 5, 12 }, p));
		// Check: 0+2+3=5, 1+1+3=5 and 2+1+9=12.
		assertArrayEquals(new double[] { 1, 1, 3 }, p, 1e-12);
		// The second row is twice the first, so there is no unique solution and solve returns
		// false.
		assertFalse(TeslaMatrix.getInstance().solve(new double[][] { { 1, 2 }, { 2, 4 } }, new double[] { 1, 2 }, p));
		// singular, though rounding leaves a tiny last pivot
		assertFalse(TeslaMatrix.getInstance().solve(new double[][] { { 1, 2, 3 }, { 4, 5, 6 }, { 7, 8, 9 } },
				new double[] { 1, 2, 4 }, p));
	}

	@Test
	public void listenersHearEachEventOnceInTheirOrder() {
		startWorkspace();
		List<String> heard = new ArrayList<>();
		EngineListener a = ev -> heard.add("a " + ev.getType()), b = ev -> heard.add("b " + ev.getType());
		Engine engine = Engine.getInstance();
		engine.addEngineListener(a);
		engine.addEngineListener(b);
		// Adding a a second time changes nothing; the expected list has one a entry per event.
		engine.addEngineListener(a);
		// one that leaves on the first event it hears
		engine.addEngineListener(new EngineListener() {
			public void engineEvent(EngineEvent ev) {
				heard.add("c " + ev.getType());
				// This listener removes itself from inside its own callback, so it hears only the
				// first STARTED.
				engine.removeEngineListener(this);
			}
		});
		engine.start();
		// A second start while the engine runs produces no second STARTED event.
		engine.start();
		engine.stop();
		idle();
		engine.removeEngineListener(a);
		engine.start();
		idle();
		// After a is removed, only b hears the final STARTED.
		assertEquals("[a STARTED, b STARTED, c STARTED, a STOPED, b STOPED, b STARTED]", heard.toString());
	}

	@Test
	public void eventTypesAndTimeFormatting() {
		// "STOPED" is the enum name as spelled, and the type is looked up by that exact string. A
		// differently spelled name such as "STOPPED" throws IllegalArgumentException.
		assertEquals(EngineEvent.EventType.STOPED, new EngineEvent("STOPED", "").getType());
		try {
			new EngineEvent("STOPPED", "");
			// This is reached only if no exception was thrown, and it fails the test.
			throw new AssertionError();
		} catch (IllegalArgumentException expected) {
		}
		// format scales by a metric prefix: 4700 V becomes 4.7 KV and 0.0022 V becomes 2.2 mV. A
		// negative value keeps its sign, and zero has no prefix and one decimal.
		assertEquals("4.7 KV", TMath.format(4700, "V"));
		assertEquals("2.2 mV", TMath.format(0.0022, "V"));
		assertEquals("-1.5 μs", TMath.format(-0.0000015, "s"));
		assertEquals("0.0 s", TMath.format(0, "s"));
		// With 3 decimals, 12.3456 rounds to 12.346, and getFormated holds only the number,
		// without a unit.
		assertEquals("12.346", TMath.getValueUnit(12.3456, "s", 3).getFormated());
		assertEquals(UnitMeasurement.MILLI, UnitMeasurement.getUnit("m"));
		// "u" is not accepted as a prefix; the micro prefix is written as μ, as the format result
		// above shows.
		assertEquals(null, UnitMeasurement.getUnit("u"));
	}
}
