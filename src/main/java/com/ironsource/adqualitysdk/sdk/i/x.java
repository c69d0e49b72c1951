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
 * flag ﾒ.ﻏ. Subclasses create the sessions and collect the web views.
 */
public abstract class x<T> extends y {

	private is ｋ;
	private ad ﻛ;
	/**
	 * The keys are weak, so an entry drops once its attached object is no longer strongly
	 * reachable. Keys match by equals and hashCode.
	 */
	private Map<T, ad> ﾇ = new WeakHashMap<>();
	/** The layout listener last added to each view, so that a new one replaces it. */
	private final Map<View, View.OnLayoutChangeListener> layoutListeners = new WeakHashMap<>();

	b ﾒ = new b();

	public x(is provider) {
		this.ｋ = provider;
	}

	final void ﻐ(is provider) {
		this.ｋ = provider;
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

		// Click points are on only when flag ｋ is set and name ﾒ is non-empty. A null or "" name
		// turns them off.
		final boolean clickPoints = ﾒ.ｋ
				&& !TextUtils.isEmpty(ﾒ.ﾒ);

		ad adSession;
		if (ﾒ.ﻏ) {
			adSession = ﾇ.get(attachedObject);
		} else {
			adSession = ﻛ;
		}

		// A session is created and given ｋ() once per key, or once in total when shared. Later
		// calls reuse it.
		if (adSession == null) {
			adSession = ﻐ();
			if (ﾒ.ﻏ) {
				ﾇ.put(attachedObject, adSession);
			} else {
				ﻛ = adSession;
			}

			adSession.ﻐ(ｋ());
		}

		adSession.ｋ();
		adSession.ﻛ(ﾒ.ﾒ,
				ﾒ.ﻐ,
				clickPoints,
				ﾒ.ﺙ,
				ﾒ.ﮐ);
		adSession.ﾇ(url);

		// With ﾒ.ﱡ off, the report goes out at once with no web view.
		if (!ﾒ.ﱡ) {
			super.ﻛ(message,
					null,
					attachedObject);
			return;
		}

		List<WebView> webViews = new ArrayList<>();
		ﻛ(attachedObject, webViews);

		List<WebView> webViewsInCache = new ArrayList<>();
		if (ｋ != null) {
			webViewsInCache = ｋ.ﻐ(attachedObject);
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
		if (!ﾒ.ﮌ) {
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
				((ﾒ.ﻏ ? ﾇ.get(attachedObject) : ﻛ)).ﻐ(),
				attachedObject);
	}

	private void ｋ(final T attachedObject,
			final List<WebView> webViews) {
		(ﾒ.ﻏ ? ﾇ.get(attachedObject) : ﻛ).ﻐ(webViews);
		// With ﾒ.ﾇ set, the first web view's hashCode is passed as hex; for example, 255 gives
		// "ff".
		if (ﾒ.ﾇ) {
			(ﾒ.ﻏ ? ﾇ.get(attachedObject) : ﻛ).ﾇ(Integer.toHexString(webViews.get(0).hashCode()));
		}
	}

	abstract ad ﻐ();

	@Override
	protected final String ﻐ(Object attachedObject) {
		return (ﾒ.ﻏ ? ﾇ.get(attachedObject) : ﻛ).ﻐ(attachedObject);
	}

	abstract void ﻛ(T attachedObject, List<WebView> webViews);

	abstract View ﾇ(T attachedObject);

	abstract q<WebView, T> ｋ();

	public class b {

		protected List<String> ﻛ = new ArrayList<>();
		private boolean ﱡ;
		boolean ﱟ;
		private boolean ｋ;
		private String ﾒ;
		private List<String> ﻐ;
		private boolean ﺙ;
		private boolean ﮐ;
		private boolean ﾇ;
		private boolean ﻏ;
		private boolean ﮌ;

		public final b ﻐ(String name) {
			this.ﾒ = name;
			return this;
		}

		public final b ﾒ(List<String> urls) {
			this.ﻐ = urls;
			return this;
		}

		public final b ｋ(boolean reportAll) {
			this.ﾇ = reportAll;
			return this;
		}

		public final b ﻛ(boolean clickable) {
			this.ｋ = clickable;
			return this;
		}

		public final b ﻐ(boolean ignoreLayout) {
			this.ﱟ = ignoreLayout;
			return this;
		}

		public final b ﾒ(boolean waitForLayout) {
			this.ﱡ = waitForLayout;
			return this;
		}

		public final b ﾇ(boolean animate) {
			this.ﺙ = animate;
			return this;
		}

		public final b ﱡ(boolean cacheEnabled) {
			this.ﮐ = cacheEnabled;
			return this;
		}

		public final b ﱟ(boolean perAdSession) {
			this.ﻏ = perAdSession;
			return this;
		}

		public final b ﺙ(boolean trackClicks) {
			this.ﮌ = trackClicks;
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
