/*
 * Platform hooks the shared game code calls for games services and ads.
 */
package com.calveTo.PopLite;

public interface GamePlat {
	public void startLeaderBoard();
	
	public void startAchievements();

    public void gameOver(int score);

	public void showInterstitial();

}
