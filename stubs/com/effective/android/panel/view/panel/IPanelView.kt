/* Stand-in (see PanelSwitchHelper): a panel the input switches to. */
package com.effective.android.panel.view.panel

interface IPanelView
