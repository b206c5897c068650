package com.quararen.idialog.outlifecycle

/** What watches a screen's or a page's life from outside it: the activity's and the fragment's observers. */
interface OutLifecycleObserver
