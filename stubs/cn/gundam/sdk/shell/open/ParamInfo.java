// Stand-in for the UC 9game SDK (sign-in and billing service), not the real SDK: the game's settings
// passed to UCGameSdk.initSdk under "gameParams".
package cn.gundam.sdk.shell.open;

public class ParamInfo {
    private int gameId;
    private UCOrientation orientation;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }
}
