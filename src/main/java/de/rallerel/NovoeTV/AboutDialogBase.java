package de.rallerel.NovoeTV;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.rallerel.NovoeTV.service.AccountService;

public abstract class AboutDialogBase extends AlertDialog.Builder
      implements DialogInterface.OnClickListener {
   private static final String[] labels;

   private Context context;

   public AboutDialogBase(Context context) {
      super(context);

      this.context = context;

      LayoutInflater inflater = (LayoutInflater) context.getSystemService(
            labels[3]);
      View itemView = inflater.inflate(R.layout.about_layout, null);

      setTitle(R.string.information);
      setView(itemView);

      AccountService service = AccountService.getInstance();

      // read the version name from the manifest
      TextView tvProgramName = (TextView) itemView.findViewById(R.id.prgName);
      if (tvProgramName != null) {
         // Stays empty if the package lookup fails, so the program name is still shown, just with
         // a blank version.
         String versionName = "";
         try {
            versionName = this.context.getPackageManager()
                  .getPackageInfo(this.context.getPackageName(), 0)
                  .versionName;
         } catch (PackageManager.NameNotFoundException ignored) {
         }
         String format = this.context.getResources().getString(
               R.string.app_name);
         tvProgramName
               .setText(String.format(labels[2], format, versionName));
      }

      // Unlike the program-name view, these three views are not null-checked, so the layout must
      // contain them.
      TextView tvUserID = (TextView) itemView.findViewById(R.id.wndUserID);
      tvUserID.setText(String.format(labels[1],
            this.context.getResources().getString(R.string.user_id),
            service.getUserId()));

      TextView tvPacketName = (TextView) itemView.findViewById(R.id.wndPacketName);
      tvPacketName.setText(String.format(labels[1],
            this.context.getResources().getString(R.string.packet_name),
            service.getPacketName()));

      TextView tvExpired = (TextView) itemView.findViewById(R.id.wndExpired);
      tvExpired.setText(String.format(labels[1],
            this.context.getResources().getString(R.string.packet_valid),
            service.getPacketExpiry()));

      TextView copyrightText = (TextView) itemView.findViewById(R.id.copyright_text);
      if (copyrightText != null) {
         copyrightText.setText(labels[0]);
      }

      ImageView logo = (ImageView) itemView.findViewById(R.id.logo);
      if (logo != null) {
         // Tapping the logo is handled by UrlOpenClickListener with this dialog's context.
         logo.setOnClickListener(new UrlOpenClickListener(this.context));
      }

      // The builder itself is the click listener, so onClick below receives the OK press.
      setPositiveButton(android.R.string.ok, this);
   }

   static {
      // Runs once when the class loads, before any constructor, so labels is filled before the
      // constructor reads it.
      String[] lbls = new String[4];
      lbls[0] = decrypt(prepareKey(""));
      lbls[1] = decrypt(prepareKey(""));
      lbls[2] = decrypt(prepareKey(""));
      lbls[3] = decrypt(prepareKey(""));
      labels = lbls;
   }

   /**
    * Works in place: each char is XORed with a key picked by its index mod 5 (31, 72, 29, 88, 125
    * for positions 0 to 4, then repeating). Index 7, for example, uses 29. The result is interned.
    */
   private static String decrypt(char[] arr) {
      int length = arr.length;

      for (int i = 0; length > i; ++i) {
         char ch = arr[i];
         char ch2;
         switch (i % 5) {
            case 0:
               ch2 = 31;
               break;
            case 1:
               ch2 = 72;
               break;
            case 2:
               ch2 = 29;
               break;
            case 3:
               ch2 = 88;
               break;
            default:
               ch2 = 125;
               break;
         }
         arr[i] = (char) (ch2 ^ ch);
      }

      return (new String(arr)).intern();
   }

   /**
    * Turns the input into a char array. A single-char input has that char XORed with 125 first, so
    * after decrypt's position-0 key of 31 it has been XORed with both. Longer inputs pass through
    * unchanged.
    */
   private static char[] prepareKey(String key) {
      char[] arr = key.toCharArray();
      if (arr.length == 1)
         arr[0] ^= 125;
      return arr;
   }

   /**
    * Static accessor that lets other classes in the package read the dialog's private context.
    */
   static Context getDialogContext(AboutDialogBase dialog) {
      return dialog.context;
   }

   public abstract void onConfirm();

   /**
    * Dismiss hook reached on the non-OK path of onClick; subclasses can override it.
    */
   public void dismissDialog(DialogInterface dialogInterface) {
      dialogInterface.dismiss();
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int button) {
      // For OK, run the subclass action first, then dismiss. With AppSettings.skipFlag false the
      // method ends there; with it set, control also reaches dismissDialog.
      if (button == DialogInterface.BUTTON_POSITIVE) {
         onConfirm();
         dialogInterface.dismiss();
         if (!AppSettings.skipFlag)
            return;
      }
      // Any button other than OK goes straight to the overridable dismiss hook.
      dismissDialog(dialogInterface);
   }

}
