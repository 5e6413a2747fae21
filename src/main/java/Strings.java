/**
 * Texts of the commands and screens in English (0) and Romanian (1).
 */
public final class Strings
{
   /**
    * Both rows keep one order, so an index names the same text in either language.
    */
   private static final String[][] TEXTS = 
   {
      {"Exit", "Send", "Menu", "Back", "Load", "Message", "File", 
         "Prefix", "Recipients", "Recipient list", "Sending"}, 
      {"Iesire", "Trimite", "Meniu", "Inapoi", "Incarca", "Mesaj", "Fisier", 
         "Prefix", "Destinatari", "Lista destinatari", "Trimitere"}
   };
   
   /**
    * @param language 0 English, 1 Romanian
    * @param index
    * @return the text at index in the given language
    */
   static String get(byte language, int index)
   {
      return TEXTS[language][index];
   }
}
