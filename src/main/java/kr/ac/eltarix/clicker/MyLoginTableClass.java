/*
 * Plain holder for one mylogindata row with getters and setters. The constructor takes the row ID
 * as text and parses it.
 */
package kr.ac.eltarix.clicker;

public class MyLoginTableClass {
	private int l_id;
	private String l_user_id;
	private String l_user_pw;

	public MyLoginTableClass(String l_id, String l_user_id, String l_user_pw) {
		// Integer.parseInt turns "7" into 7. A null, empty or non-numeric l_id throws
		// NumberFormatException.
		this.l_id = Integer.parseInt(l_id);
		this.l_user_id = l_user_id;
		this.l_user_pw = l_user_pw;
	}

	public int getL_id() {
		return l_id;
	}

	public void setL_id(int l_id) {
		this.l_id = l_id;
	}

	public String getL_user_id() {
		return l_user_id;
	}

	public void setL_user_id(String l_user_id) {
		this.l_user_id = l_user_id;
	}

	public String getL_user_pw() {
		return l_user_pw;
	}

	public void setL_user_pw(String l_user_pw) {
		this.l_user_pw = l_user_pw;
	}

	@Override
	public String toString() {
		return String.format("%s", "%s", "%s", l_id, l_user_id, l_user_pw);
	}
}
