// Stand-in for the Cocos2d-x engine's Lua bridge: there is no Lua VM, so what would reach the Lua
// function is logged under the tag "Lua".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		// Always returns 0; the Cocos2d-x bridge calls the Lua function itself.
		Log.i("Lua", "function " + luaFunctionId + " <- " + value);
		return 0;
	}
}
