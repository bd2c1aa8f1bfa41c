/*
 * Welcome-screen data holder: picture, message and click strings plus a list of ActionData
 * actions.
 */
package InternetRadio.all.bean;

import java.util.ArrayList;

import cn.soltetro.protocol.ActionData;

public class WelcomeAd {
    public ArrayList<ActionData> actionList;
    public String welcome_click;
    public String welcome_message;
    public String welcome_picture;
}
