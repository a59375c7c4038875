/*
 * Caches the two TextViews of an engine row for reuse.
 */
package com.alronia.browser;

import android.widget.TextView;

/*
   引擎视图持有器
 */
class EngineViewHolder {
	TextView icon;
	TextView label;
}
