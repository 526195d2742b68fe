/* Stand-in for the maker's ad SDK, which is not rebuilt here: the exit dialog's two answers. */
package com.obvadex.commons;

public interface ExitListener {
	void onExit();

	void onNo();
}
