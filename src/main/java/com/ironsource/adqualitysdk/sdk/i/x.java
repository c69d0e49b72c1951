package com.ironsource.adqualitysdk.sdk.i;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.safedk.android.internal.partials.IronSourceNetworkBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Keeps an ad session either per attached object or as one shared session, chosen by the config
 * flag ﾒ.perAdSession. Subclasses create the sessions and collect the web views.
 */
public abstract class x<T> extends y {

	private is webViewCache;
	private ad sharedSession;
	/**
	 * The keys are weak, so an entry drops once its attached object is no longer strongly
	 * reachable. Keys match by equals and hashCode.
	 */
	private Map<T, ad> sessions = new WeakHashMap<>();
	/** The layout listener last added to each view, so that a new one replaces it. */
	private final Map<View, View.OnLayoutChangeListener> layoutListeners = new WeakHashMap<>();

	b ﾒ = new b();

	public x(is webViewCache) {
		this.webViewCache = webViewCache;
	}

	final void ﻐ(is webViewCache) {
		this.webViewCache = webViewCache;
	}

	final void ﻐ(b config) {
		this.ﾒ = config;
	}

	void ﻐ(final T attachedObject,
			final String url) {
		ﾇ(IronSourceNetworkBridge.jsonObjectInit(),
				attachedObject,
				url);
	}

	@Override
	public final void ﻛ(final JSONObject message,
			final Object attachedObject,
			final Object awaitingObject) {
		// The WebView cast throws ClassCastException for any other type. The cast to T is
		// unchecked and only fails later, where T is used.
		super.ｋ(message,
				(WebView) attachedObject,
				(T) awaitingObject);
	}

	final void ﾇ(final JSONObject message,
			final T attachedObject,
			final String url) {

		// Click points are on only when clickable is set and name is non-empty. A null or "" name
		// turns them off.
		final boolean clickPoints = ﾒ.clickable
				&& !TextUtils.isEmpty(ﾒ.name);

		ad adSession;
		if (ﾒ.perAdSession) {
			adSession = sessions.get(attachedObject);
		} else {
			adSession = sharedSession;
		}

		// A session is created and given ｋ() once per key, or once in total when shared. Later
		// calls reuse it.
		if (adSession == null) {
			adSession = ﻐ();
			if (ﾒ.perAdSession) {
				sessions.put(attachedObject, adSession);
			} else {
				sharedSession = adSession;
			}

			adSession.ﻐ(ｋ());
		}

		adSession.ｋ();
		adSession.ﻛ(ﾒ.name,
				ﾒ.urls,
				clickPoints,
				ﾒ.animate,
				ﾒ.cacheEnabled);
		adSession.ﾇ(url);

		// With ﾒ.collectWebViews off, the report goes out at once with no web view.
		if (!ﾒ.collectWebViews) {
			super.ﻛ(message,
					null,
					attachedObject);
			return;
		}

		List<WebView> webViews = new ArrayList<>();
		ﻛ(attachedObject, webViews);

		List<WebView> webViewsInCache = new ArrayList<>();
		if (webViewCache != null) {
			webViewsInCache = webViewCache.ﻐ(attachedObject);
		}

		final List<WebView> selectedWebViews = ju.ﻛ(webViews,
				webViewsInCache);

		// The layout listener is added when no web view was found or when ﾒ.ﱟ is set. Each call
		// replaces the view's earlier listener, and every layout change reruns ﻛ(attachedObject).
		if (selectedWebViews.isEmpty() || ﾒ.ﱟ) {
			View view = ﾇ(attachedObject);
			if (view != null) {
				View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View v,
							int left,
							int top,
							int right,
							int bottom,
							int oldLeft,
							int oldTop,
							int oldRight,
							int oldBottom) {
						ﻛ(attachedObject);
					}
				};
				view.removeOnLayoutChangeListener(layoutListeners.put(view, listener));
				view.addOnLayoutChangeListener(listener);
			}

			if (selectedWebViews.isEmpty()) {
				super.ﻛ(message,
						null,
						attachedObject);
				return;
			}
		}

		// Both branches attach the list before reporting. selectedWebViews is non-empty here, so
		// get(0) cannot throw.
		if (!ﾒ.postToHandler) {
			ｋ(attachedObject,
					selectedWebViews);
			super.ﻛ(message,
					selectedWebViews.get(0),
					attachedObject);
			return;
		}
		// attach and report from the handler returned by p.ｋ()
		p.ｋ().post(new Runnable() {
			@Override
			public void run() {
				ｋ(attachedObject,
						selectedWebViews);
				x.super.ﻛ(message,
						selectedWebViews.get(0),
						attachedObject);
			}
		});
	}

	/**
	 * Expects a session to exist already for attachedObject (or the shared one), which means
	 * ﾇ(...) ran first.
	 */
	void ﻛ(final T attachedObject) {
		ﻐ(IronSourceNetworkBridge.jsonObjectInit(),
				(ﾒ.perAdSession ? sessions.get(attachedObject) : sharedSession).ﻐ(),
				attachedObject);
	}

	private void ｋ(final T attachedObject,
			final List<WebView> webViews) {
		(ﾒ.perAdSession ? sessions.get(attachedObject) : sharedSession).ﻐ(webViews);
		// With ﾒ.reportWebViewHash set, the first web view's hashCode is passed as hex; for example,
		// 255 gives "ff".
		if (ﾒ.reportWebViewHash) {
			(ﾒ.perAdSession ? sessions.get(attachedObject) : sharedSession).ﾇ(Integer.toHexString(webViews.get(0).hashCode()));
		}
	}

	abstract ad ﻐ();

	@Override
	protected final String ﻐ(Object attachedObject) {
		return (ﾒ.perAdSession ? sessions.get(attachedObject) : sharedSession).ﻐ(attachedObject);
	}

	abstract void ﻛ(T attachedObject, List<WebView> webViews);

	abstract View ﾇ(T attachedObject);

	abstract q<WebView, T> ｋ();

	public class b {

		protected List<String> ﻛ = new ArrayList<>();
		private boolean collectWebViews;
		boolean ﱟ;
		private boolean clickable;
		private String name;
		private List<String> urls;
		private boolean animate;
		private boolean cacheEnabled;
		private boolean reportWebViewHash;
		private boolean perAdSession;
		private boolean postToHandler;

		public final b ﻐ(String name) {
			this.name = name;
			return this;
		}

		public final b ﾒ(List<String> urls) {
			this.urls = urls;
			return this;
		}

		public final b ｋ(boolean reportWebViewHash) {
			this.reportWebViewHash = reportWebViewHash;
			return this;
		}

		public final b ﻛ(boolean clickable) {
			this.clickable = clickable;
			return this;
		}

		public final b ﻐ(boolean alwaysWatchLayout) {
			this.ﱟ = alwaysWatchLayout;
			return this;
		}

		public final b ﾒ(boolean collectWebViews) {
			this.collectWebViews = collectWebViews;
			return this;
		}

		public final b ﾇ(boolean animate) {
			this.animate = animate;
			return this;
		}

		public final b ﱡ(boolean cacheEnabled) {
			this.cacheEnabled = cacheEnabled;
			return this;
		}

		public final b ﱟ(boolean perAdSession) {
			this.perAdSession = perAdSession;
			return this;
		}

		public final b ﺙ(boolean postToHandler) {
			this.postToHandler = postToHandler;
			return this;
		}

		/**
		 * A null list leaves the current headers unchanged. They start as an empty list.
		 */
		public final b ﻐ(
				List<String> headers) {
			if (headers != null) {
				this.ﻛ = headers;
			}
			return this;
		}
	}
}
