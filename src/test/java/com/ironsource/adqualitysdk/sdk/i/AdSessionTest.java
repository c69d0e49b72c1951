/*
 * Drives the x subclass Collector under Robolectric and reads the results from the ad objects it
 * records and from the last AdQuality log line. Each test sets up a cache lambda, optionally
 * configures ﾒ, and calls ﻐ with an object and a URL. It then checks how many ad objects were made
 * and what they hold.
 */
package com.ironsource.adqualitysdk.sdk.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdSessionTest {

	/** Collects web views as the SDK's own subclasses do. */
	static class Collector extends x<Object> {
		/**
		 * Every ad made by the ﻐ() override, in order, so tests can count and inspect them.
		 */
		final List<ad> sessions = new ArrayList<>();
		/**
		 * Added to the list the ﻛ override receives. The test expecting List.of(found, cached)
		 * shows these come before the cache's views.
		 */
		final List<WebView> found = new ArrayList<>();
		View view;

		Collector(is cache) {
			super(cache);
		}

		@Override
		ad ﻐ() {
			ad session = new ad();
			sessions.add(session);
			return session;
		}

		@Override
		void ﻛ(Object attachedObject, List<WebView> webViews) {
			webViews.addAll(found);
		}

		@Override
		View ﾇ(Object attachedObject) {
			return view;
		}

		@Override
		q<WebView, Object> ｋ() {
			return null;
		}
	}

	private final WebView cached = new WebView(RuntimeEnvironment.getApplication());
	private Collector collector;

	@Before
	public void setUp() {
		ShadowLog.clear();
		// The default cache answers every attached object with the one cached web view.
		collector = new Collector(attached -> Collections.singletonList(cached));
	}

	private String lastReport() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AdQuality");
		// Throws if nothing was logged under AdQuality, so a report must come first.
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void sessionPerObjectOrShared() {
		// With ﾒ.ﱟ(true), the first object's two calls share one ad that counts two starts, and
		// the second object gets its own, two ads in all.
		collector.ﾒ.ﱟ(true);
		Object first = new Object();
		collector.ﻐ(first, "a");
		collector.ﻐ(new Object(), "b");
		collector.ﻐ(first, "c");
		assertEquals(2, collector.sessions.size());
		assertEquals(2, collector.sessions.get(0).starts);

		// With a null cache, two different objects share one ad, which keeps the later URL, "b".
		Collector shared = new Collector(null);
		shared.ﻐ(new Object(), "a");
		shared.ﻐ(new Object(), "b");
		assertEquals(1, shared.sessions.size());
		assertEquals("b", shared.sessions.get(0).url);
	}

	@Test
	public void sessionGetsConfigAndWebViews() {
		WebView found = new WebView(RuntimeEnvironment.getApplication());
		collector.found.add(found);
		List<String> urls = Collections.singletonList("u");
		// Every setting is turned on here so the assertions can see each one carried into the new
		// ad.
		collector.ﾒ.ﻐ("banner").ﾒ(urls).ﻛ(true).ﾇ(true).ﱡ(true).ﾒ(true).ｋ(true);
		collector.ﻐ(new Object(), "http://ad");

		ad session = collector.sessions.get(0);
		assertEquals("banner", session.name);
		assertSame(urls, session.urls);
		assertTrue(session.clickPoints && session.animate && session.cacheEnabled);
		assertEquals(List.of(found, cached), session.webViews);
		assertEquals(Integer.toHexString(found.hashCode()), session.url);
		assertTrue(lastReport().contains("with " + found));
	}

	@Test
	public void noWaitReportsAtOnceWithoutWebView() {
		// Without configuration, the URL is kept, no web view is attached and the report names
		// null straight away.
		collector.ﻐ(new Object(), "http://ad");
		assertEquals("http://ad", collector.sessions.get(0).url);
		assertTrue(collector.sessions.get(0).webViews.isEmpty());
		assertTrue(lastReport().contains("with null"));
	}

	@Test
	public void noWebViewAddsLayoutListener() {
		// The cache finds nothing, so the report waits for a layout of the view set just below.
		collector = new Collector(attached -> new ArrayList<>());
		collector.view = new View(RuntimeEnvironment.getApplication());
		collector.ﾒ.ﻐ("inter").ﾒ(true);
		collector.ﻐ(new Object(), "http://ad");
		assertTrue(lastReport().contains("with null"));

		collector.view.layout(0, 0, 10, 10);
		// The layout pass produces a second report naming the URL, still with no web views.
		assertTrue(lastReport().contains("of http://ad"));
		assertTrue(collector.sessions.get(0).webViews.isEmpty());

		Object ad = new Object();
		// The same object twice, then one layout, must yield exactly one AdQuality line, with no
		// duplicate report.
		collector.ﻐ(ad, "http://again");
		collector.ﻐ(ad, "http://again");
		ShadowLog.clear();
		collector.view.layout(0, 0, 20, 20);
		assertEquals(1, ShadowLog.getLogsForTag("AdQuality").size());
	}
}
