import java.util.Enumeration;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

/**
 * Handles the commands of all screens of the midlet.
 */
public final class MidletCommandListener 
   implements CommandListener, ItemCommandListener
{
   private final SMSMidlet midlet;
   
   public MidletCommandListener(final SMSMidlet sms)
   {
      this.midlet = sms;
   }
   
   public final void commandAction(Command command, Displayable displayable)
   {
      // EXIT MIDLET.
      if ( command == this.midlet.getExitCommand() )
      {
         this.midlet.destroyApp(false);
         this.midlet.notifyDestroyed();
      }
            
      // CHANGE TO TEXTINPUT
      else if ( command == this.midlet.getToTextBoxCommand() )
      {
         this.midlet.showTextBox();
      }
      
      // GO TO MAIN MENU.
      else if ( command == this.midlet.getToFormCommand() )
      {
         this.midlet.showForm();
      }
      
      // LOAD RESOURCE FILE
      else if ( command == this.midlet.getLoadCommand() )
      {
         ResourceMap map = 
         new ResourceMap(
         null, 
         this.midlet.getPhoneField().getString(), 3); 
         map.setStream(this.getClass().getResourceAsStream(
            this.midlet.getFileField().getString())).run();
         
         // the keys of the loaded map are the addresses
         String[] addresses = new String[map.size()];
         Enumeration keys = map.keys();
         int index = 0;
         while ( keys.hasMoreElements() )
         {
            addresses[index] = (String)keys.nextElement();
            index++;
         }
         
         this.midlet.setAddresses(addresses);
         this.midlet.showRecipientList(this.midlet.getAddresses());
      }
      
      // SEND SMS
      else if ( command == this.midlet.getSendCommand() )
      {
         if ( this.midlet.getLanguageChoice() == null )
         {
            return;
         }
         
         SmsSender progress = new SmsSender(this.midlet.getAddresses(), 
            this.midlet.getTextBox().getString());
         progress.startSending();
         
         this.midlet.showProgress(progress, 
            (byte)this.midlet.getLanguageChoice().getSelectedIndex());
      }
   }

   public final void commandAction(Command command, Item item)
   {
      if ( this.midlet.getOkItem() == item )
      {
         if ( this.midlet.getLanguageChoice() == null )
         {
            return;
         }
         
         this.midlet.createInterface(
            (byte)this.midlet.getLanguageChoice().getSelectedIndex());
         
         this.midlet.showTextBox();
      }
   }
}
