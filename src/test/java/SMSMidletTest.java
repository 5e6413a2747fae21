import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/**
 * Runs the suite in MicroEmulator's headless emulator, with the SMS network 
 * stand-in, and uses it as a person would.
 */
public class SMSMidletTest
{
   private SMSMidlet midlet;
   
   @Before
   public void start() throws Exception
   {
      Headless.main(new String[] 
         {"--usesystemclassloader", "--impl", "SmsNetwork", "SMSMidlet"});
      this.midlet = (SMSMidlet)MIDletBridge.getCurrentMIDlet();
   }
   
   @Test
   public void startShowsLanguageChoice() throws Exception
   {
      Form form = (Form)this.waitForScreen("djk-SMS v1.0");
      
      assertEquals("En/Ro", form.get(0).getLabel());
      assertEquals("Romana", this.midlet.getLanguageChoice().getString(1));
      assertEquals("OK", this.midlet.getOkItem().getText());
   }
   
   @Test
   public void okBuildsScreensInTheChosenLanguage() throws Exception
   {
      this.chooseLanguage(1);
      assertEquals("Trimite", this.midlet.getSendCommand().getLabel());
      
      // Starts afresh, giving a new MIDlet whose language can be chosen again.
      this.start();
      this.chooseLanguage(0);
      assertEquals("Send", this.midlet.getSendCommand().getLabel());
   }
   
   @Test
   public void menuAndBackMoveBetweenScreens() throws Exception
   {
      this.chooseLanguage(0);
      
      this.command(this.midlet.getToFormCommand());
      Form form = (Form)this.waitForScreen("Recipients");
      assertEquals("File", form.get(0).getLabel());
      assertEquals("Prefix", form.get(1).getLabel());
      
      this.command(this.midlet.getToTextBoxCommand());
      this.waitForScreen("Message");
   }
   
   @Test
   public void loadListsTheNumbersOfTheFile() throws Exception
   {
      this.chooseLanguage(0);
      this.command(this.midlet.getToFormCommand());
      
      List list = this.load("file.txt", "");
      assertEquals(4, list.size());
      assertTrue(list.getString(0).startsWith("1. 07"));
      
      list = this.load("file.txt", "071");
      assertEquals(1, list.size());
      assertEquals("1. 0711000003", list.getString(0));
      
      // A missing file gives an empty list, not an error.
      assertEquals(0, this.load("missing.txt", "").size());
   }
   
   @Test
   public void exitReturnsToTheLauncher() throws Exception
   {
      this.chooseLanguage(0);
      this.command(this.midlet.getExitCommand());
      
      waitUntil(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
      assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
   }
   
   @Test
   public void sendCountsDeliveredAndRefusedMessages() throws Exception
   {
      this.chooseLanguage(0);
      this.command(this.midlet.getToFormCommand());
      this.load("recipients.txt", "");
      
      // The network prints each delivered message on System.out, so output is captured here and
      // restored in finally even when an assertion fails.
      PrintStream out = System.out;
      ByteArrayOutputStream outbox = new ByteArrayOutputStream();
      System.setOut(new PrintStream(outbox, true));
      try
      {
         this.midlet.getTextBox().setString("Hello");
         assertEquals("OK: 2\nKO: 1\nRest: 0\nTotal: 3", this.send());
         
         this.midlet.getTextBox().setString("");
         assertEquals("OK: 0\nKO: 3\nRest: 0\nTotal: 3", this.send());
      }
      finally
      {
         System.setOut(out);
      }
      assertTrue(outbox.toString().contains("SMS to 0700000001: Hello"));
      assertTrue(outbox.toString().contains("SMS to 0700000002: Hello"));
      // Every opened connection, refused sends included, must have been closed.
      assertEquals("connections left open", 0, SmsNetwork.openConnections);
   }
   
   private void chooseLanguage(int language) throws Exception
   {
      this.waitForScreen("djk-SMS v1.0");
      this.midlet.getLanguageChoice().setSelectedIndex(language, true);
      
      // the phone's select key on the OK button
      Method select = Item.class.getDeclaredMethod("select");
      // setAccessible lets the test call select whatever its access.
      select.setAccessible(true);
      select.invoke(this.midlet.getOkItem());
      
      // The title in the chosen language shows the screens were built in it.
      assertTrue(this.waitForScreen(language == 0 ? "Message" : "Mesaj") 
         instanceof TextBox);
   }
   
   private List load(String file, String prefix) throws Exception
   {
      this.waitForScreen("Recipients");
      this.midlet.getFileField().setString(file);
      this.midlet.getPhoneField().setString(prefix);
      this.command(this.midlet.getLoadCommand());
      
      List list = (List)this.waitForScreen("Recipient list");
      // Returning to the form lets the next load or send start from "Recipients".
      this.command(this.midlet.getToFormCommand());
      return list;
   }
   
   /**
    * @return the gauge's label once the sending thread has ended
    */
   private String send() throws Exception
   {
      this.command(this.midlet.getToTextBoxCommand());
      this.waitForScreen("Message");
      this.command(this.midlet.getSendCommand());
      
      Item gauge = ((Form)this.waitForScreen("Sending")).get(0);
      // The label can still be null before the sending thread first sets it.
      waitUntil(() -> gauge.getLabel() != null 
         && gauge.getLabel().indexOf("Rest: 0") >= 0);
      return gauge.getLabel();
   }
   
   private void command(Command command)
   {
      // Hands the command to the display's handler with the screen now shown.
      MIDletBridge.getMIDletAccess(this.midlet).getDisplayAccess()
         .commandAction(command, this.current());
   }
   
   private Displayable current()
   {
      return MIDletBridge.getMIDletAccess(this.midlet).getDisplayAccess()
         .getCurrent();
   }
   
   private Displayable waitForScreen(String title) throws InterruptedException
   {
      // current() can be null before a screen is shown.
      waitUntil(() -> this.current() != null 
         && title.equals(this.current().getTitle()));
      // waitUntil returns quietly on timeout, so this assert is what reports the wrong title.
      assertEquals(title, this.current().getTitle());
      return this.current();
   }
   
   /**
    * Waits up to 5 s for what lands a moment later on the emulator's threads.
    */
   private static void waitUntil(BooleanSupplier condition) 
      throws InterruptedException
   {
      // 100 tries of 50 ms give the 5 s; the loop ends early once the condition holds.
      for ( int tries = 0; tries < 100 && !condition.getAsBoolean(); tries++ )
      {
         Thread.sleep(50);
      }
   }
}
