/*
 * Copies the app's SQLite database file between the app's database path and a backup folder on
 * external storage, and manages the files in that folder. SaveBackupFile and RestoreDB copy the
 * bytes with FileChannel.transferFrom, show a Toast for the outcome and swallow any exception. The
 * naming methods build a dated file name and pass it to SaveBackupFile. check_month_backup and
 * Delete_old_backups_ scan the same folder to create one backup per calendar month and trim old
 * ones. The remaining methods count or delete photo folders under a separate external-storage tree
 * keyed by a field index.
 */
package com.dallalin.cleverwallet;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class Controller_Backup_Restore {
	
	
	 /**
	  * Appended straight to the external storage root path, so it must keep its leading and
	  * trailing slash; every backup, scan and trim in this class builds its path from it.
	  */
	 public String database_backup_folder = "/cleverwallet_data/database/";
	 public String filename_of_buckup_database = "cleverwallet_database.db";
	 
	 /**
	  * Base name and extension for dated backups, combined as cleverwallet_database_YYYY_MM_DD.db.
	  * Such names do not end in database.db, so the folder scans below do not skip them.
	  */
	 public String filename_of_month_buckup_database = "cleverwallet_database";
	 public String filename_extention=".db";

	 
	 
     /**
      * Used for Toasts and for getDatabasePath, and held for the object's whole life.
      */
     Context  myContect;

     
   	public Controller_Backup_Restore(Context c) {
   	    myContect = c;

   	}
    
/*    ***************************************
    ****   BACKUP + RESTORE  */	
    
  //Call this to restore the database from SDcard
    public void RestoreDB(String filename){
   		

    	try {
    	    File sd = Environment.getExternalStorageDirectory();

    	    // canWrite is checked even though restore only reads from the card; if it is false,
    	    // the 'no read' Toast is shown and nothing is copied.
    	    if (sd.canWrite()) {
    	        String backupDBPath= Environment.getExternalStorageDirectory().getPath()+ database_backup_folder + filename;
    	        // backupDB is the app's live database file and is the copy destination; currentDB
    	        // is the file on the card and is the source.
    	        File  backupDB = myContect.getDatabasePath(Controller_Database.dbfilename);
    	        File  currentDB  = new File(backupDBPath);

    	        // If the named backup is missing, the code falls back to a file named like the
    	        // database in the storage root. If that is missing too, FileInputStream throws and
    	        // the error Toast is shown.
    	        if (!currentDB.exists())
    	        {
    	            currentDB = new File(sd, Controller_Database.dbfilename);
    	        }
    	
    	        // try-with-resources closes both channels even if the transfer fails.
    	        // FileOutputStream truncates the destination first, so the live database is
    	        // replaced, not merged.
    	        try (FileChannel src = new FileInputStream(currentDB).getChannel();
    	             FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
    	            dst.transferFrom(src, 0, src.size());
    	        }
    	        
    	     Toast.makeText(myContect, R.string.lg_after_restore_text  , Toast.LENGTH_SHORT).show();
    	    } else {
    	     Toast.makeText(myContect,  R.string.lg_no_read_SD  , Toast.LENGTH_SHORT).show();	
    	        
    	    }
    	} catch (Exception e) {
    	    // Any exception, including a missing source file, ends here with only a Toast; the
    	    // caller gets no result back.
    	    Toast.makeText(myContect,  R.string.lg_restore_error_text  , Toast.LENGTH_SHORT).show();	
    	}		
    }
    
    
//Call this to backup database to SDcard
    public void SaveBackupFile(String fname){

    	
    	try {
    	    File sd = Environment.getExternalStorageDirectory();

    	    if (sd.canWrite()) {

    	        String outputPath = sd.getAbsolutePath() + database_backup_folder;
    		        
    		        	File f = new File(outputPath);
    		            // Creates the whole folder chain on the first backup; without it, the
    		            // FileOutputStream below would fail on a missing parent directory.
    		            if(!f.exists()) f.mkdirs();
    	        
    	        String backupDBPath= Environment.getExternalStorageDirectory().getPath()+ database_backup_folder + fname;
    	        
    	        File  currentDB = myContect.getDatabasePath(Controller_Database.dbfilename);
    	        File  backupDB = new File(backupDBPath);

    	        // An existing file with the same name is overwritten, so two backups made on the
    	        // same day keep only the later one.
    	        try (FileChannel src = new FileInputStream(currentDB).getChannel();
    	             FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
    	            dst.transferFrom(src, 0, src.size());
    	        }
    	    Toast.makeText(myContect, R.string.activity_backup_after_backup_text  , Toast.LENGTH_SHORT).show();	
    	    } else {Toast.makeText(myContect, R.string.activity_backup_no_write_SD  , Toast.LENGTH_SHORT).show();	
            };
    	        
    	    }
    	 catch (Exception e) {
        	    Toast.makeText(myContect, R.string.activity_backup_error_text  , Toast.LENGTH_SHORT).show();	
    	};		
    	}
   
    
    public void  Save_Month_Backup(){
 		Calendar mycal = Calendar.getInstance();
		
		String tempDir = filename_of_month_buckup_database ;
        
        tempDir = tempDir+ "_"+Integer.toString(mycal.get(mycal.YEAR));
        
        // Calendar.MONTH is zero-based, hence the +1. Months and days below 10 get a leading zero,
        // so month 3 and day 5 give ..._03_05.
        int aktmonth = mycal.get(mycal.MONTH)  +1;
        if (aktmonth<10){
            tempDir = tempDir+ "_0"+Integer.toString(aktmonth);
        }else
        	tempDir = tempDir+ "_"+Integer.toString(aktmonth);
        
        if (mycal.get(mycal.DAY_OF_MONTH)<10){
        	tempDir = tempDir+ "_0"+Integer.toString(mycal.get(mycal.DAY_OF_MONTH));
        }else
        	tempDir = tempDir+ "_"+Integer.toString(mycal.get(mycal.DAY_OF_MONTH));
        
 
        tempDir = tempDir+filename_extention;
        
        // Uses the same name scheme as Get_Name_of_BackupFile, so a monthly auto-backup and a user
        // backup made on the same day write the same file.
        SaveBackupFile(tempDir);
    }

  
    
    
    /**
     * Builds today's dated backup name without saving anything: the base, then _YYYY, _MM and _DD
     * with two-digit month and day, then .db.
     */
    public String Get_Name_of_BackupFile(){
 		Calendar mycal = Calendar.getInstance();
		
		String tempDir = filename_of_month_buckup_database ;
        
        tempDir = tempDir+ "_"+Integer.toString(mycal.get(mycal.YEAR));
        
        int aktmonth = mycal.get(mycal.MONTH)  +1;
        if (aktmonth<10){
            tempDir = tempDir+ "_0"+Integer.toString(aktmonth);
        }else
        	tempDir = tempDir+ "_"+Integer.toString(aktmonth);
        
        if (mycal.get(mycal.DAY_OF_MONTH)<10){
        	tempDir = tempDir+ "_0"+Integer.toString(mycal.get(mycal.DAY_OF_MONTH));
        }else
        	tempDir = tempDir+ "_"+Integer.toString(mycal.get(mycal.DAY_OF_MONTH));
        
 
        tempDir = tempDir+filename_extention;
        
        return tempDir;
    }

    
    public void  Save_User_Backup(){
    	
        String fName = Get_Name_of_BackupFile();
        
        SaveBackupFile(fName);
        
    }
    
       
    public void  Save_Demo_Backup(){
    	String tempDir ;
        // Writes ten copies of the current database; i from 0 to 9 gives day suffixes _00 through
        // _09 under the fixed year and month in the literal.
        for (int i=0; i<10; i++){
        	tempDir = filename_of_month_buckup_database ;
            
            tempDir = tempDir+ "_2014_03_0"+Integer.toString(i)+".db";
           
            SaveBackupFile(tempDir);
        }
    }  	
    

    
/*    ***************************************
    ****   AUTO BACKUP   */	
    
    public void check_month_backup() {
        // Creates a dated backup only when no file in the backup folder was last modified in the
        // current month and year. If the folder does not exist, nothing is saved.
        boolean is_backup_exist = false;		        
        Calendar  mycal =Calendar.getInstance();
        
        File sdCard = Environment.getExternalStorageDirectory();

        File database_dir = new File(sdCard.getAbsolutePath()+database_backup_folder);
        
        if (database_dir.isDirectory()) {
            File[] listFile = database_dir.listFiles();

            for (int i = 0; i < listFile.length; i++) {

            	// skip main database without backup
            	if (listFile[i].getName().endsWith("database.db"))  continue;
            	
            		Date lastModDate = new Date(listFile[i].lastModified());
                           		
            		// Date.getMonth is zero-based like Calendar.MONTH, and Date.getYear counts
            		// from 1900, hence the +1900 before the years are compared.
            		boolean is_this_month = (mycal.get(mycal.MONTH)==lastModDate.getMonth());
            		boolean is_this_year = (mycal.get(mycal.YEAR)==(lastModDate.getYear()+1900));
            		
	            	// One file that passes both tests is enough; the loop goes on, but the flag is
	            	// never reset to false.
	            	if (is_this_month & is_this_year ){
	            		is_backup_exist =true;
	            	}
		            	
		            	
	        		    
	          }

  	  if (!is_backup_exist) //No Backup for this month found
  		 Save_Month_Backup();
          }
       
    }

// ***************************************
public static Comparator<File> Filelist_Comparator_by_Date = new Comparator<File>() // for sorting List
{
 
	// The arguments are compared in reverse order, so a sort puts the newest file first.
	// Long.compare avoids the overflow that subtracting two timestamps could cause.
	public int compare(File f1, File f2) {
		return Long.compare(f2.lastModified(), f1.lastModified());
	}
};

/**
 * Collects the dated .db backups in the folder, skipping names ending in database.db. It sorts
 * them newest first and, when more than six exist, deletes the last entry, which is the oldest.
 * With nine backups, one call removes one file and leaves eight.
 */
public void  Delete_old_backups_(){
      File sdCard = Environment.getExternalStorageDirectory();

        File database_dir = new File(sdCard.getAbsolutePath()+database_backup_folder);
        
        if (database_dir.isDirectory()) {
            File[] listFile = database_dir.listFiles();
            ArrayList<File> FileList_del = new  ArrayList<File> ();
            
            for (int i = 0; i < listFile.length; i++) {
            	
            	// skip the main database and files that are not .db backups
            	if ((listFile[i].getName().endsWith("database.db"))|
            		(!listFile[i].getName().endsWith(".db")) |
            		 (!listFile[i].getName().endsWith(".db")) ) 
                   	      						continue;
            	
            		FileList_del.add(listFile[i]);
                   
            	
            }
         // Sorting ArrayList, newest first
            Collections.sort(FileList_del, Filelist_Comparator_by_Date);
            
         // Delete older copie
            if (FileList_del.size() >6){ // more than six backups ( sorted by date)
            	deleteFile(FileList_del.get(FileList_del.size()-1).getAbsolutePath()); // delete the oldest backup
            }
            
          }
}


// ***************************************
private boolean deleteFile(String full_filename) {
    // ret becomes true as soon as delete() returns without throwing; a caught exception has its
    // message logged and yields false.
    boolean ret = false;

    try {
        File  fisDelete = new File(full_filename);
        fisDelete.delete();
        ret = true;
    } catch (Exception e) {
        Log.e("tag", e.getMessage());
        ret = false;
    }
    return ret;
}


/* *******************************
 * DELETE PHOTO - For Field
 * 
 */  
  public void deleteFieldExtraData(String field_idx){
	  File filepath = Environment.getExternalStorageDirectory();

	  // Photos sit in a per-field subfolder, named by field_idx, of a tree separate from the
	  // backup folder.
	  File gallery_full_folder =   new File(filepath.getAbsolutePath()+"/agrofarm_data/photos/"+field_idx+"/");
	 
	  DeleteRecursive(gallery_full_folder);
	  
  }

  //  This function for recursive deletition
  void DeleteRecursive(File fileOrDirectory) {
      // Children are deleted before their directory because File.delete removes only empty
      // directories.
      if (fileOrDirectory.isDirectory()) {
          for (File child : fileOrDirectory.listFiles())
              DeleteRecursive(child);
      }
      fileOrDirectory.delete();
  }

 

/*---------------------------------------
 * Count the files in the photo folder
 ----------------------------------------*/
  public int isPhotoPathEmpty(String field_idx) {
	  // Counts the plain files in the field folder plus every entry one level inside each
	  // subfolder; the subfolder itself is not counted. Two files and a subfolder holding three
	  // entries give 5, and a missing folder gives 0.
	  int rv=0;
	  File sd_path = Environment.getExternalStorageDirectory();
	  String photoPath= sd_path.getAbsolutePath()+"/agrofarm_data/photos/"+field_idx+"/";
	 
	  File photo_dir = new File(photoPath);
      
      if (photo_dir.isDirectory()) {
          File[] listFile = photo_dir.listFiles();
  	  
          for (int i = 0; i < listFile.length; i++) {
              if (listFile[i].isFile()) {
            	  rv=rv+1;
            	  
              }else	  if (listFile[i].isDirectory()) {
            	  File[] listFiles2 = listFile[i].listFiles();
            	  for (int j = 0; j < listFiles2.length; j++) {
            		  rv=rv+1;
            	  }
            	  
              }
           
        
       }
      }
        return rv;
	 
  }
  

}
