/*
 * Login dialog on the main window's desktop, with user, password and language fields and a login
 * button. login() reads the fields, stores user and language as cookies on the owner's connection,
 * and hands everything to owner.performLogin. A result of 1 closes the frame and sets loginResult
 * to 1, and any other result leaves the frame open for another try. Enter steps focus through the
 * fields, F5 or the button starts the login, and an auto value of "1" logs in from within the
 * constructor.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

class LoginFrame extends JInternalFrame
		implements ActionListener, KeyListener, MouseListener {
	private MainFrame owner;

	public JTextField userField;

	public JComboBox languageBox;
	public JPasswordField passwordField;

	public JTextField secondField;
	public JTextField thirdField;

	public JButton loginButton;
	public JButton helpButton;

	private String sessionKey;

	private int mouseState = 0;
	public int loginResult = 0;

	public final void keyTyped(KeyEvent event) {
	};

	public final void keyPressed(KeyEvent event) {
	};

	/**
	 * This listener is registered on the user, password and language fields, so Enter and F5 work
	 * only while one of them has focus. Enter moves focus from user to password, then to the
	 * language box, then to the login button.
	 */
	public final void keyReleased(KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			if (this.userField.hasFocus())
				this.passwordField.requestFocus();

			
			if (this.passwordField.hasFocus()) this.languageBox.requestFocus();
			if (this.languageBox.hasFocus())this.loginButton.requestFocus();

		}
		if (event.getKeyCode() == KeyEvent.VK_F5) {
			this.login();

		}
	}

	public void login() {
		char[] pwd=this.passwordField.getPassword();
		String pwdChars="";
		for (int p=0;p<pwd.length;p++) {
			pwdChars=pwdChars+pwd[p];
		}
		// The password field is emptied right after it is read, so after a failed login it shows
		// blank.
		this.passwordField.setText("");
		this.owner.logConnection.setCookie2("MESO", this.userField.getText());
		// Index 0 is the empty entry and stands for language 99
		int lan = this.languageBox.getSelectedIndex()-1;
		// For example, "02 Русский" sits at index 3, which gives lan 2 and the cookie value "2".
		if (lan==-1) this.owner.logConnection.setCookie2("LANG",  "99");
		else this.owner.logConnection.setCookie2("LANG",  ""+ lan);
				// performLogin receives the same 99 that went into the cookie.
				if (lan==-1) lan = 99;
		String user = this.userField.getText();
		if (this.owner.performLogin(lan, user, pwdChars, true, this.owner.station, this.sessionKey) == 1) {
			dispose();
			this.loginResult = 1;
		} else
			this.setVisible(true);
	}

	public final void mouseClicked(MouseEvent e) {
	};

	public final void mouseEntered(MouseEvent e) {
		this.mouseState = 0;
	};

	public final void mouseExited(MouseEvent e) {
		this.mouseState = 0;
	};

	public final void mousePressed(MouseEvent e) {
		this.mouseState = 1;
	};

	/**
	 * Not registered on the login button: its action (a left click released over it, or its key)
	 * starts the login through actionPerformed.
	 */
	public final void mouseReleased(MouseEvent e) {
		this.mouseState = 0;
		this.login();
	};
 /**
  * Returns true when the os.name property starts with "Mac"; a missing property counts as false.
  */
 public static boolean isMacOs() {
	 String s = System.getProperty("os.name");
	 if (s != null && s.startsWith("Mac")) {
	 return true;}
	 return false;

	 }

	public LoginFrame(String auto, String la, MainFrame owner,
			String user, String pw, String lang, String station, String key) {
		super("Acme EWL Login");
		this.sessionKey = key;

		this.setResizable(false);

		// The icons for the frame, the field labels and the button all come from the owner's image
		// source through this loader.
		ImageLoaderPanel lp = new ImageLoaderPanel(owner.imageSource);
		
		Image image = lp.getImage2("images/list_5_92.png");
		if (image != null)
			this.setFrameIcon(new ImageIcon(image));
		this.owner = owner;
		this.owner.station=station;

		int w = 250;
		int h = 190; 
		if (isMacOs()) {
			this.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
			this.setTitle("Acme MAC EWL");
		}
		// Centers the 250 by 190 frame on the desktop, so a 1000 by 600 desktop puts it at (375,
		// 205).
		this.setLocation((this.owner.desktop.getWidth() / 2) - (w / 2), this.owner.desktop.getHeight() / 2 - h / 2);
		this.setSize(w, h);

		Container bar = this.getContentPane();
		// There is no layout manager, so every component gets an absolute position, and rows step
		// down by 25 pixels from y=20.
		bar.setLayout(null);
		int dy=20;

		JLabel label = new JLabel(new ImageIcon(lp.getImage2("images/list_5_662.png")),JLabel.CENTER);
		label.setLocation(20, dy);
		label.setSize(20, 20);
		bar.add(label);

		this.userField = new JTextField(user);

		this.userField.setLocation(50, dy);
		this.userField.setSize(150, 20);
		this.userField.addKeyListener(this);
		this.userField.setFont(this.owner.font);
		bar.add(this.userField);
		dy=dy+25;

		label = new JLabel(new ImageIcon(lp.getImage2("images/list_5_661.png")),JLabel.CENTER);
		label.setLocation(20, dy);
		label.setSize(20, 20);
		bar.add(label);

		this.passwordField = new JPasswordField(pw);
		this.passwordField.setLocation(50, dy);
		this.passwordField.setSize(150, 20);
		this.passwordField.setFont(this.owner.font);

		this.passwordField.addKeyListener(this);
		bar.add(this.passwordField);
		dy=dy+25;
		label = new JLabel(new ImageIcon(lp.getImage2("images/list_5_457.png")),JLabel.CENTER);
		label.setLocation(20, dy);
		label.setSize(20, 20);
		bar.add(label);

		String[] s={"            ","00 Deutsch","01 English","02 Русский","03 Italiano","04 Türkçe" ,
		            "05 Magyar" ,"06 Slovenčina","07 Čeština" ,"08 Polska","09 Español","10 Slovenski",
		            "11 Român","12 Hrvatska","13 (nv)","14 \u4E2D\u6587","15 Shqipe","16 Farsi","17 Nederlandse taal"};
		this.languageBox = new JComboBox(s);




		this.languageBox.setLocation(50, dy);
		this.languageBox.setSize(150, 20);
		this.languageBox.addKeyListener(this);
		this.languageBox.setEnabled(true);;
		this.languageBox.setFont(this.owner.font);
		bar.add(this.languageBox);
		// la must parse as an integer, and 99 selects the blank entry. Any other code maps to
		// index code+1, the inverse of the mapping in login().
		int l=Integer.parseInt(la);
		if (l==99) this.languageBox.setSelectedIndex(0);
		else  this.languageBox.setSelectedIndex(l+1);
		
		


		// The login button sits 40 pixels below the language row, at y=110.
		dy=dy+25+15;
		this.loginButton = new JButton(new ImageIcon(lp.getImage2("images/list_5_51.png")));
		this.loginButton.setLocation(200, dy);
		this.loginButton.setSize(30, 30);
		this.loginButton.addActionListener(this);

		bar.add(this.loginButton);


		// auto is compared with "1", so it must not be null, and an auto-login runs before the
		// constructor returns.
		if (auto.equals("1"))this.login();
	};

	public final void actionPerformed(ActionEvent event) {
		this.login();
	}
}
