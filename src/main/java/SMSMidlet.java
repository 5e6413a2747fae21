import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class SMSMidlet extends MIDlet
{   
   private Display display;
   
   private Ticker ticker;
   
   private Image icon;
   
   private List recipientList;
      
   private Form menuForm;
   
   private TextBox textBox;
   
   private TextField fileField;
   
   private TextField phoneField;
   
   private ChoiceGroup languageChoice;
   
   private StringItem okItem;
   
   private Command exitCommand;
   
   private Command sendCommand;
   
   private Command toFormCommand;
   
   private Command toTextBoxCommand;
   
   private Command loadCommand;
   
   private String[] addresses = null;
   
   private MidletCommandListener controller = 
      new MidletCommandListener(this);
   
   public SMSMidlet() 
   {
      try
      {
         this.ticker = 
            new Ticker("djk-SMS v1.0 | user@mail.example | (+4)0700000000");
         
         this.icon = Image.createImage("/tel.png");
      }
      catch (Exception exception)
      {
         // the midlet still starts without ticker or icon
      }
   }
   
   /**
    * Shows the language selection screen.
    * @see javax.microedition.midlet.MIDlet#startApp()
    */
   public void startApp() 
   {
      this.display = Display.getDisplay(this);
      
      this.languageChoice = new ChoiceGroup("En/Ro", ChoiceGroup.EXCLUSIVE, 
         new String[] {"English", "Romana"}, new Image[] {null, null});
      
      this.okItem = new StringItem("", "OK", StringItem.BUTTON);
      this.okItem.setDefaultCommand(new Command("OK", Command.ITEM, 1));
      this.okItem.setItemCommandListener(this.controller);
      
      Form languageForm = new Form("djk-SMS v1.0");
      languageForm.append(this.languageChoice);
      languageForm.append(this.okItem);
      languageForm.setTicker(this.ticker);
      languageForm.setCommandListener(this.controller);
      
      this.display.setCurrent(languageForm);
   }

   /**
    * @see javax.microedition.midlet.MIDlet#pauseApp()
    */
   public void pauseApp() {}

   /**
    * @see javax.microedition.midlet.MIDlet#destroyApp(boolean)
    */
   public void destroyApp(boolean unconditional) {}
   
   /**
    * Builds the commands and screens in the chosen language.
    */
   void createInterface(byte language)
   {
      createMenuItems(language);
      createScreens(language);
   }
   
   private void createMenuItems(byte language)
   {
      this.exitCommand = new Command(Strings.get(language, 0), Command.EXIT, 1);
      this.toFormCommand = 
         new Command(Strings.get(language, 2), Command.SCREEN, 2);
      
      this.sendCommand = new Command(Strings.get(language, 1), Command.SCREEN, 3);
      
      this.toTextBoxCommand = 
    	  new Command(Strings.get(language, 3), Command.BACK, 4);
      
      this.loadCommand = new Command(Strings.get(language, 4), Command.OK, 5);
   }
      
   private void createScreens(byte language)
   {
      this.textBox = new TextBox(Strings.get(language, 5), "", 300, TextField.ANY);
      
      this.textBox.setTicker(this.ticker);
      
      this.textBox.setCommandListener(this.controller);
      
      this.textBox.addCommand(this.exitCommand);
      this.textBox.addCommand(this.toFormCommand);
      
      this.textBox.addCommand(this.sendCommand);
      
      this.fileField = 
      new TextField(Strings.get(language, 6), "file.txt", 30, TextField.URL);
      
      this.phoneField = 
         new TextField(Strings.get(language, 7), "", 30, TextField.PHONENUMBER);
      
      this.menuForm = new Form(Strings.get(language, 8));
      
      this.menuForm.append(this.fileField); 
      this.menuForm.append(this.phoneField);
      this.menuForm.setTicker(this.ticker);
      
      this.menuForm.setCommandListener(this.controller);
      
      this.menuForm.addCommand(this.toTextBoxCommand);
      this.menuForm.addCommand(this.loadCommand);
                  
      this.recipientList = new List(Strings.get(language, 9), List.IMPLICIT);
      
      this.recipientList.setTicker(this.ticker);
      
      this.recipientList.setCommandListener(this.controller);
            
      this.recipientList.addCommand(this.toTextBoxCommand);
   }
   
   void showTextBox()
   {
      if ( this.display != null && this.textBox != null )
      {
         this.display.setCurrent(this.textBox);
      }
   }
   
   void showForm()
   {
      if ( this.display != null && this.menuForm != null )
      {
         this.display.setCurrent(this.menuForm);
      }
   }
   
   /**
    * Fills the recipient list with numbered addresses and shows it.
    * @param addresses
    */
   void showRecipientList(String[] addresses)
   {
      if ( this.display != null && this.recipientList != null )
      {
         this.recipientList.deleteAll();
         
         if ( addresses != null )
         {
            for ( int index = 0; index < addresses.length; index++ )
            {
               this.recipientList.append(
                  (index + 1) + ". " + addresses[index], this.icon);
            }
         }
      }
      
      this.display.setCurrent(this.recipientList);
   }
   
   /**
    * Shows a form holding the sending progress.
    * @param progress
    * @param language
    */
   void showProgress(Gauge progress, byte language)
   {
      if ( this.display != null && progress != null )
      {
         Form progressForm = new Form(Strings.get(language, 10));
         progressForm.append(progress);
         progressForm.setTicker(this.ticker);
         
         progressForm.setCommandListener(this.controller);
      
         progressForm.addCommand(this.exitCommand); 
         this.display.setCurrent(progressForm);
      }
   }

   Command getExitCommand()
   {
      return this.exitCommand;
   }

   Command getToTextBoxCommand()
   {
      return this.toTextBoxCommand;
   }

   Command getToFormCommand()
   {
      return this.toFormCommand;
   }

   Command getLoadCommand()
   {
      return this.loadCommand;
   }

   TextField getPhoneField()
   {
      return this.phoneField;
   }

   TextField getFileField()
   {
      return this.fileField;
   }

   void setAddresses(String[] addresses)
   {
      this.addresses = addresses;
   }

   Command getSendCommand()
   {
      return this.sendCommand;
   }

   ChoiceGroup getLanguageChoice()
   {
      return this.languageChoice;
   }

   String[] getAddresses()
   {
      return this.addresses;
   }

   TextBox getTextBox()
   {
      return this.textBox;
   }

   StringItem getOkItem()
   {
      return this.okItem;
   }
}
