// Short library name com.d.e: Sugar's SugarApp (served com.github.satyan:sugar).
package com.d;

import com.orm.SugarApp;

public class e extends SugarApp {
}
