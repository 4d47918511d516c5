// Replacement for the channel framework's signed-in user.
package prj.chameleon.channelapi;

public class UserInfo {
	public String uid;
	public String name;
	public String sessionID;
}
