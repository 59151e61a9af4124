package com.quariria.nvbsjd.jdhanx.ytueas

/** Leads to the optimize result page for battery cooling (from_statu 11). */
class BatteryCoolingActivity : PhoneBoostActivity(11)
