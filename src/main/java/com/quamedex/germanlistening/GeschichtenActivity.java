/*
 * Shows one story picked by level and position from the intent, with its title, picture and text,
 * an audio player and a five-question quiz. The story's audio comes either from a network source
 * or from a local file. A play/pause toggle drives one shared MediaPlayer through the Player task,
 * playSound and a one-second seek-bar loop; the flags state and initialStage are shared by all of
 * these. init must bind the views and folders before the image, sound and quiz setup run. For
 * locally stored stories, a better quiz score is written back through the story view model and the
 * LoadData list, and the position is returned as the activity result.
 */
package com.quamedex.germanlistening;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.quamedex.germanlistening.helpers.LoadData;
import com.quamedex.germanlistening.helpers.MySession;
import com.quamedex.germanlistening.model.AnswerQuestion;
import com.quamedex.germanlistening.room_database.Story;
import com.quamedex.germanlistening.room_database.StoryViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * All views and quiz lists are plain fields filled in during onCreate. Any method that touches a
 * view relies on init having run first, and init only runs when the story position is valid.
 */
public class GeschichtenActivity extends BaseActivity {

    Toolbar toolbar;
    /**
     * Index, inside each shuffled answer list, of the option marked isCorrect. checkAnswers sets
     * these values. If more than one option is marked, the last marked index wins.
     */
    int currentAnswer1, currentAnswer2, currentAnswer3, currentAnswer4, currentAnswer5;
    CardView  btn_text_kopieren,checkAnswer;
    String title;
    Story geschichten;
    TextView radioFrom5Question1,
            radioFrom5Question2,
            radioFrom5Question3,
            radioFrom5Question4,
            radioFrom5Question5,txt_geschichten;
    /**
     * Created in onCreate. It is set to null by stopMediaPlayer or onDestroy, which is why every
     * later use checks it for null first.
     */
    MediaPlayer mp;

    RadioGroup radioFrom5Group1,
            radioFrom5Group2,
            radioFrom5Group3,
            radioFrom5Group4,
            radioFrom5Group5;
    Handler handler ;
    SeekBar sb,sbSpeed;
    ImageView play,imgview;
    CardView text_kopieren;
    MySession mySession;

    private FirebaseAnalytics mFirebaseAnalytics;
    private AdView mAdView;
    public static final String LEVEL = "level";
    public static final String POSITION = "position";
    List<Map<String, Object>> quiz=new ArrayList<>();
    List<AnswerQuestion> question = new ArrayList<>();
    List<Map<String, Object>> answers1 =new ArrayList<>();
    List<Map<String, Object>> answers2 = new ArrayList<>();
    List<Map<String, Object>> answers3 = new ArrayList<>();
    List<Map<String, Object>> answers4 = new ArrayList<>();
    List<Map<String, Object>> answers5 = new ArrayList<>();
    List<List<Map<String, Object>>> answers = new ArrayList<>();
    /**
     * True when the button shows play and the next tap should start or resume playback. False
     * while playing or while the source is being prepared.
     */
    boolean state;
    int itemPosition, id;
    File directory, directorySound;
    String level;
    ContextWrapper cw;

    private StoryViewModel storyViewModel;

    ArrayList<Story> list= new ArrayList<>();
    /**
     * Playback rate applied the next time a paused player resumes. It is derived from the speed
     * slider as 0.75 + progress / 200, so progress 0 gives 0.75 and progress 50 gives 1.0.
     */
    float speed = 1;
    /**
     * correctAnswers only ever grows, so the check button is made unclickable after one run.
     * roomListPosition stays -1 when the current story's id is not found in roomList.
     */
    int correctAnswers = 0, roomListPosition = -1;
    private LoadData loadData;
    String retrievedId;
    /**
     * Replaced by the LiveData observer on each change. It may still be empty if the quiz is
     * checked before the first delivery, and in that case no score is saved.
     */
    List<Story> roomList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it sets is in place before
        // the layout is inflated.
        setlanguage();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geschichten);
        Intent i = getIntent();
        level = i.getStringExtra(LEVEL);
        // With no position extra, the first story of the level is used.
        itemPosition = i.getIntExtra(POSITION, 0);
        mp = new MediaPlayer();
        handler = new Handler();
        state = true;
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The analytics instance must exist before data(), because data's failure branch logs
        // through it.
        mFirebaseAnalytics.logEvent("read_story", null);

        // The view model is scoped to this activity and built with the application-backed factory.
        storyViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(StoryViewModel.class);
        // The observer only caches the latest list. It is read only when checkAnswers saves a
        // score.
        storyViewModel.getAllStories().observe(this, new Observer<List<Story>>() {
            @Override
            public void onChanged(List<Story> ids) {
                roomList = ids;
            }
        });
        data();

        mySession=new MySession(GeschichtenActivity.this);

        // The ad view stays in its layout state for purchased users, because ads() is skipped.
        if (!mySession.isUserPurchased()) {
            ads();
        }
    }

    /**
     * A dialog that cannot be cancelled. Its only button closes the activity, so the user cannot
     * remain on a screen whose views were never bound.
     */
    private void wrong() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.Dialog);
        builder.setTitle(getResources().getString(R.string.something_wrong_title))
                .setCancelable(false)
                .setMessage(getResources().getString(R.string.something_wrong))
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();

                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * The ad view is looked up in both branches. When offline it is hidden rather than loaded.
     */
    private void ads() {
        if (isOnline()) {
            mAdView =  findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView =  findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * answers collects the five per-question lists in order, so content can fill them by index. On
     * the success path, toolbarInit and init must run before getImg, getSound and content, which
     * use the views and folders that init sets.
     */
    private void data() {
        answers.add(answers1);
        answers.add(answers2);
        answers.add(answers3);
        answers.add(answers4);
        answers.add(answers5);
        geschichten = new Story();

        loadData = LoadData.getInstance();
        list = loadData.getData(level);
        // The position must be below the list size. For example, position 7 with 5 stories takes
        // the else branch, logs both numbers and shows the error dialog.
        if(list.size()>itemPosition){
            geschichten = list.get(itemPosition);
            id = geschichten.getStoryId();
            retrievedId = geschichten.getId();
            toolbarInit();
            init();
            getImg();
            getSound();
            content();
        }
        else {

            Bundle bundle = new Bundle();
            bundle.putInt("itemPosition", itemPosition);
            bundle.putInt("listSize", list.size());
            mFirebaseAnalytics.logEvent("item_position_bigger", bundle);
            wrong();
        }
    }

    /**
     * Wires the copy and check buttons, then fills the story text and the quiz.
     */
    private void content() {
        checkAnswer=findViewById(R.id.btncheck);
        btn_text_kopieren = findViewById(R.id.btn_text_kopieren);
        btn_text_kopieren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the whole story body as plain text.
                ClipData clip = ClipData.newPlainText("Text kopieren", geschichten.getBody());
                clipboard.setPrimaryClip(clip);

                Toast.makeText(GeschichtenActivity.this,
                        getResources().getString(R.string.die_Geschichte_ist_kopiert),
                        Toast.LENGTH_SHORT).show();

            }
        });


        checkAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswers();
                // Disabled after the first check so a second tap cannot score again. A repeat
                // would keep adding to correctAnswers and recolour the buttons.
                checkAnswer.setClickable(false);


            }
        });
        txt_geschichten.setText(geschichten.getBody());
        txt_geschichten.setTextIsSelectable(true);
        // Each quiz entry is a map with a "question" text and an "answers" list of maps. Each
        // answer map carries "value" and "isCorrect".
        quiz = geschichten.getQuiz();

        for (int i = 0; i < quiz.size(); i++) {
            AnswerQuestion newQ = new AnswerQuestion();
            newQ.setQuestion(quiz.get(i).get("question").toString());
            newQ.setAnswers((List<Map<String, Object>>) quiz.get(i).get("answers"));

            question.add(newQ);
        }

        // Copies the answers of the first five questions into answers1 to answers5. The quiz needs
        // at least five entries, or question.get(i) throws.
        for (int i = 0; i <5; i++){
            for (int j = 0; j < question.get(i).getAnswers().size(); j++) {
                answers.get(i).add(j, question.get(i).getAnswers().get(j));
            }
        }

        // Shuffling changes the option order on each opening. checkAnswers later finds the correct
        // position again through each answer's isCorrect flag.
        Collections.shuffle(answers1);
        Collections.shuffle(answers2);
        Collections.shuffle(answers3);
        Collections.shuffle(answers4);
        Collections.shuffle(answers5);
        radioFrom5Question1.setText(question.get(0).getQuestion() + "");
        radioFrom5Question2.setText(question.get(1).getQuestion() + "");
        radioFrom5Question3.setText(question.get(2).getQuestion() + "");
        radioFrom5Question4.setText(question.get(3).getQuestion() + "");
        radioFrom5Question5.setText(question.get(4).getQuestion() + "");

        // Radio button i shows the value of answer i, so each list needs at least as many answers
        // as its group has buttons. checkAnswers also reads indices 0 to 3.
        for (int i = 0; i < radioFrom5Group1.getChildCount(); i++) {
            ((RadioButton) radioFrom5Group1.getChildAt(i)).setText(answers1.get(i).get("value") + "");
        }

        for (int i = 0; i < radioFrom5Group2.getChildCount(); i++) {
            ((RadioButton) radioFrom5Group2.getChildAt(i)).setText(answers2.get(i).get("value") + "");
        }

        for (int i = 0; i < radioFrom5Group3.getChildCount(); i++) {
            ((RadioButton) radioFrom5Group3.getChildAt(i)).setText(answers3.get(i).get("value") + "");
        }
        for (int i = 0; i < radioFrom5Group4.getChildCount(); i++) {
            ((RadioButton) radioFrom5Group4.getChildAt(i)).setText(answers4.get(i).get("value") + "");
        }
        for (int i = 0; i < radioFrom5Group5.getChildCount(); i++) {
            ((RadioButton) radioFrom5Group5.getChildAt(i)).setText(answers5.get(i).get("value") + "");
        }
    }

    /**
     * "yes" loads img1 through Picasso. Any other value loads <id>.jpg from the private image
     * folder that init sets.
     */
    public void getImg() {
        if (geschichten.getIsFromNet().equals("yes")) {
            Picasso.get()
                    .load(geschichten.getImg1())
                    .into(imgview);
        } else {

            File path = new File(directory, geschichten.getId() + ".jpg");
            Picasso.get().load(path)
                    .into(imgview);
        }
    }

    /**
     * The position bar stays disabled until playSound enables it after a successful prepare.
     */
    private void getSound() {
        sb.setEnabled(false);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Network audio: the first tap, while initialStage is true, needs a connection and
                // starts preparing sound1 in the background. Later taps resume the already
                // prepared player.
                if (geschichten.getIsFromNet().equals("yes")) {
                    if (state) {
                        if (initialStage) {
                            if (isOnline()) {
                                new Player().execute(geschichten.getSound1());
                                // state turns false as soon as preparing starts, so the next tap
                                // runs the pause branch.
                                state = false;
                            } else {
                                Toast.makeText(GeschichtenActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (!mp.isPlaying()) {
                                // The playback rate can only be set from API 23 on. A failure is
                                // printed only when it carries a message, and playback still
                                // starts at the old rate.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    try {
                                        mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(speed));
                                    } catch (Exception e) {
                                        if (e.getMessage() != null) {

                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // The speed slider is locked while playing. A new speed therefore
                                // only takes effect at the next resume.
                                sbSpeed.setEnabled(false);
                                mp.start();
                                play.setImageResource(R.drawable.pause);
                            }
                        }
                        state = false;
                    } else {
                        // Pausing keeps the bar at the current position and unlocks the speed
                        // slider.
                        state = true;
                        play.setImageResource(R.drawable.play);
                        if (mp != null) {
                            mp.pause();
                            sb.setProgress(mp.getCurrentPosition());
                            sbSpeed.setEnabled(true);
                        }

                    }
                } else {
                    // Local audio is <id>.mp3 in the private sound folder. If the file is missing,
                    // only a toast is shown and state is left unchanged.
                    File path = new File(directorySound, geschichten.getId() + ".mp3");
                    if (path.exists()) {
                        if (state) {
                            if (initialStage) {
                                // A local path needs no connection check before preparing.
                                new Player().execute(String.valueOf(path));
                            } else {
                                if (!mp.isPlaying()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        try {
                                            mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(speed));
                                        } catch (Exception e) {
                                            if (e.getMessage() != null) {

                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    sbSpeed.setEnabled(false);
                                    mp.start();
                                    play.setImageResource(R.drawable.pause);
                                }
                            }
                            state = false;
                        } else {
                            state = true;
                            play.setImageResource(R.drawable.play);

                            if (mp != null) {
                                mp.pause();
                                sb.setProgress(mp.getCurrentPosition());
                                sbSpeed.setEnabled(true);
                            }
                        }

                    } else {
                        Toast.makeText(GeschichtenActivity.this, getResources().getString(R.string.no_audio), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


    }

    /**
     * Called only after a successful prepare. The bar's maximum is the duration in milliseconds,
     * so progress and seekTo use the same unit.
     */
    private void playSound() {
        sb.setEnabled(true);
        mp.start();
        sb.setMax(mp.getDuration());
        sb.setProgress(mp.getCurrentPosition());
        sbSpeed.setEnabled(false);
        state = false;
        play.setImageResource(R.drawable.pause);
        updateSeekBar();
        // Dragging pauses playback. On release the player seeks to the chosen point and resumes
        // only if it was playing, meaning state is false. Otherwise it stays paused there.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mp != null) {
                    mp.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mp != null) {
                    if (state) {
                        mp.seekTo(seekBar.getProgress());
                        mp.pause();

                    } else {
                        mp.seekTo(seekBar.getProgress());
                        mp.start();


                    }
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

        });

    }

    /**
     * The one-second tick. An exception thrown before updateSeekBar reposts the tick ends the
     * loop, since nothing schedules it again.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            try {
                updateSeekBar();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Moves the bar to the current position and schedules the next tick in 1000 ms. Once the
     * position reaches the duration, for example 60000 of 60000, the just-posted tick is removed
     * and the controls return to the stopped look with state true.
     */
    private void updateSeekBar() {
        if (mp != null) {
            int mCurrentPosition = mp.getCurrentPosition();
            int timeInMilliseconds = mp.getDuration();
            sb.setProgress(mp.getCurrentPosition());
            handler.postDelayed(run, 1000);
            if (mCurrentPosition >= timeInMilliseconds) {
                handler.removeCallbacks(run);
                play.setImageResource(R.drawable.play);
                sbSpeed.setEnabled(true);
                sb.setEnabled(false);
                state = true;
            }
        }
    }

    /**
     * Binds the views and opens the private image and sound folders that getImg and getSound read
     * from.
     */
    private void init() {


        imgview = findViewById(R.id.img_geschischten);
        play = findViewById(R.id.play);
        txt_geschichten = findViewById(R.id.txt_geschichten);


        text_kopieren = findViewById(R.id.btn_text_kopieren);
        sb = findViewById(R.id.sb);
        sbSpeed = findViewById(R.id.sbSpeed);
        // The speed slider starts locked and is only unlocked when playback is paused or ends.
        sbSpeed.setEnabled(false);
        sbSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Worked values: progress 50 gives 0.25 and a speed of 1.0, and progress 100 gives
                // 1.25. Only speed is stored here; the player itself is not changed.
                float f = (float) seekBar.getProgress() / 200;
                speed = 0.75f + f;

            }
        });
        radioFrom5Question1 = findViewById(R.id.radioFrom5Question1);
        radioFrom5Question2 = findViewById(R.id.radioFrom5Question2);
        radioFrom5Question3 = findViewById(R.id.radioFrom5Question3);
        radioFrom5Question4 = findViewById(R.id.radioFrom5Question4);
        radioFrom5Question5 = findViewById(R.id.radioFrom5Question5);
        radioFrom5Group1 = findViewById(R.id.radioFrom5Group1);
        radioFrom5Group2 = findViewById(R.id.radioFrom5Group2);
        radioFrom5Group3 = findViewById(R.id.radioFrom5Group3);
        radioFrom5Group4 = findViewById(R.id.radioFrom5Group4);
        radioFrom5Group5 = findViewById(R.id.radioFrom5Group5);
        cw = new ContextWrapper(this);
         // getDir returns an app-private folder with that name and creates it if it does not
         // exist.
         directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
         directorySound = cw.getDir("soundDir", Context.MODE_PRIVATE);

    }

    /**
     * Shows the story title and enables the up arrow, which onOptionsItemSelected handles as
     * android.R.id.home.
     */
    private void toolbarInit() {
        title = geschichten.getTitle();
        toolbar= findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Stops the one-second seek updates so they do not keep running after the activity is
        // destroyed, and releases the player, which stopMediaPlayer leaves when it is not playing.
        if (run != null) {
            handler.removeCallbacks(run);
        }
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // Stops playback before the activity closes.
        stopMediaPlayer();
        super.onBackPressed();

    }
    /**
     * Acts only while playing. Setting mp to null makes the later null checks in onPause,
     * onDestroy and the Player task skip the player.
     */
    private void stopMediaPlayer(){
        if (mp != null && mp.isPlaying()) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    /**
     * First finds each question's correct index among the shuffled options. It then locks the
     * quiz, colours the options, counts correct picks, and may save a higher score.
     */
    public void checkAnswers() {

        // Example: if the shuffled answers1 has isCorrect true only at index 2, currentAnswer1
        // becomes 2. That is the button coloured green when the user misses it.
        if ((Boolean) answers1.get(0).get("isCorrect")) {
            currentAnswer1 = 0;
        }
        if ((Boolean) answers1.get(1).get("isCorrect")) {
            currentAnswer1 = 1;
        }
        if ((Boolean) answers1.get(2).get("isCorrect")) {
            currentAnswer1 = 2;
        }
        if ((Boolean) answers1.get(3).get("isCorrect")) {
            currentAnswer1 = 3;
        }
        if ((Boolean) answers2.get(0).get("isCorrect")) {
            currentAnswer2 = 0;
        }
        if ((Boolean) answers2.get(1).get("isCorrect")) {
            currentAnswer2 = 1;
        }
        if ((Boolean) answers2.get(2).get("isCorrect")) {
            currentAnswer2 = 2;
        }
        if ((Boolean) answers2.get(3).get("isCorrect")) {
            currentAnswer2 = 3;
        }
        if ((Boolean) answers3.get(0).get("isCorrect")) {
            currentAnswer3 = 0;
        }
        if ((Boolean) answers3.get(1).get("isCorrect")) {
            currentAnswer3 = 1;
        }
        if ((Boolean) answers3.get(2).get("isCorrect")) {
            currentAnswer3 = 2;
        }
        if ((Boolean) answers3.get(3).get("isCorrect")) {
            currentAnswer3 = 3;
        }
        if ((Boolean) answers4.get(0).get("isCorrect")) {
            currentAnswer4 = 0;
        }
        if ((Boolean) answers4.get(1).get("isCorrect")) {
            currentAnswer4 = 1;
        }
        if ((Boolean) answers4.get(2).get("isCorrect")) {
            currentAnswer4 = 2;
        }
        if ((Boolean) answers4.get(3).get("isCorrect")) {
            currentAnswer4 = 3;
        }
        if ((Boolean) answers5.get(0).get("isCorrect")) {
            currentAnswer5 = 0;
        }
        if ((Boolean) answers5.get(1).get("isCorrect")) {
            currentAnswer5 = 1;
        }
        if ((Boolean) answers5.get(2).get("isCorrect")) {
            currentAnswer5 = 2;
        }
        if ((Boolean) answers5.get(3).get("isCorrect")) {
            currentAnswer5 = 3;
        }
        // Locks every option. The loop uses the button count of group 1 for all five groups, so
        // all groups are expected to have the same number of buttons.
        for (int i = 0; i < radioFrom5Group1.getChildCount(); i++) {
            radioFrom5Group1.getChildAt(i).setEnabled(false);
            radioFrom5Group2.getChildAt(i).setEnabled(false);
            radioFrom5Group3.getChildAt(i).setEnabled(false);
            radioFrom5Group4.getChildAt(i).setEnabled(false);
            radioFrom5Group5.getChildAt(i).setEnabled(false);

        }
        // With nothing checked, getCheckedRadioButtonId is -1, findViewById finds no view, and the
        // index is -1. The checks below catch this case before the index is used.
        int elementIndex1 = radioFrom5Group1.indexOfChild(findViewById(radioFrom5Group1.getCheckedRadioButtonId()));
        int elementIndex2 = radioFrom5Group2.indexOfChild(findViewById(radioFrom5Group2.getCheckedRadioButtonId()));
        int elementIndex3 = radioFrom5Group3.indexOfChild(findViewById(radioFrom5Group3.getCheckedRadioButtonId()));
        int elementIndex4 = radioFrom5Group4.indexOfChild(findViewById(radioFrom5Group4.getCheckedRadioButtonId()));
        int elementIndex5 = radioFrom5Group5.indexOfChild(findViewById(radioFrom5Group5.getCheckedRadioButtonId()));

        // A correct pick turns green and counts. A wrong pick turns red and the correct option
        // turns green. An unanswered question only shows the correct option in green.
        if (radioFrom5Group1.getCheckedRadioButtonId() != -1) {
            if ((Boolean) answers1.get(elementIndex1).get("isCorrect")) {
                ((RadioButton) radioFrom5Group1.getChildAt(elementIndex1)).setTextColor(Color.GREEN);
                correctAnswers++;
            } else {
                ((RadioButton) radioFrom5Group1.getChildAt(currentAnswer1)).setTextColor(Color.GREEN);
                ((RadioButton) radioFrom5Group1.getChildAt(elementIndex1)).setTextColor(Color.RED);
            }
        } else {
            ((RadioButton) radioFrom5Group1.getChildAt(currentAnswer1)).setTextColor(Color.GREEN);
        }
        if (radioFrom5Group2.getCheckedRadioButtonId() != -1) {
            if ((boolean) answers2.get(elementIndex2).get("isCorrect")) {
                ((RadioButton) radioFrom5Group2.getChildAt(elementIndex2)).setTextColor(Color.GREEN);
                correctAnswers++;

            } else {
                ((RadioButton) radioFrom5Group2.getChildAt(currentAnswer2)).setTextColor(Color.GREEN);
                ((RadioButton) radioFrom5Group2.getChildAt(elementIndex2)).setTextColor(Color.RED);
            }
        } else {
            ((RadioButton) radioFrom5Group2.getChildAt(currentAnswer2)).setTextColor(Color.GREEN);
        }
        if (radioFrom5Group3.getCheckedRadioButtonId() != -1) {
            if ((boolean) answers3.get(elementIndex3).get("isCorrect")) {
                ((RadioButton) radioFrom5Group3.getChildAt(elementIndex3)).setTextColor(Color.GREEN);
                correctAnswers++;
            } else {
                ((RadioButton) radioFrom5Group3.getChildAt(currentAnswer3)).setTextColor(Color.GREEN);
                ((RadioButton) radioFrom5Group3.getChildAt(elementIndex3)).setTextColor(Color.RED);
            }
        } else {
            ((RadioButton) radioFrom5Group3.getChildAt(currentAnswer3)).setTextColor(Color.GREEN);
        }
        if (radioFrom5Group4.getCheckedRadioButtonId() != -1) {
            if ((boolean) answers4.get(elementIndex4).get("isCorrect")) {
                ((RadioButton) radioFrom5Group4.getChildAt(elementIndex4)).setTextColor(Color.GREEN);
                correctAnswers++;
            } else {
                ((RadioButton) radioFrom5Group4.getChildAt(currentAnswer4)).setTextColor(Color.GREEN);
                ((RadioButton) radioFrom5Group4.getChildAt(elementIndex4)).setTextColor(Color.RED);
            }
        } else {
            ((RadioButton) radioFrom5Group4.getChildAt(currentAnswer4)).setTextColor(Color.GREEN);
        }
        if (radioFrom5Group5.getCheckedRadioButtonId() != -1) {
            if ((boolean) answers5.get(elementIndex5).get("isCorrect")) {
                ((RadioButton) radioFrom5Group5.getChildAt(elementIndex5)).setTextColor(Color.GREEN);
                correctAnswers++;

            } else {
                ((RadioButton) radioFrom5Group5.getChildAt(currentAnswer5)).setTextColor(Color.GREEN);
                ((RadioButton) radioFrom5Group5.getChildAt(elementIndex5)).setTextColor(Color.RED);




            }
        } else {
            ((RadioButton) radioFrom5Group5.getChildAt(currentAnswer5)).setTextColor(Color.GREEN);
        }

        // Shows the score out of five, for example "3/5" after the test-result label.
        Toast.makeText(this, getResources().getString(R.string.testErgebnis) + " " + correctAnswers + "/5", Toast.LENGTH_SHORT).show();
        //save the test result
        int testScore;
        // Only stories marked "no", meaning stored on the device, get their score saved. Network
        // stories are never saved.
        if (geschichten.getIsFromNet().equals("no")) {
            // A linear search by string id. If several rows share the id, the last one wins.
            for (int i = 0; i < roomList.size(); i++) {
                if (roomList.get(i).getId().equals(retrievedId)) {
                    roomListPosition = i;
                }
            }

            // Saves only when the story was found and the new score is strictly higher. A stored 3
            // followed by a new 4 updates; a new 3 does not.
            if(roomListPosition!=-1){
                testScore = roomList.get(roomListPosition).getTestScore();
                id = roomList.get(roomListPosition).getStoryId();
                if (correctAnswers > testScore) {
                    long time = geschichten.getTime();
                    // Rebuilds the story with the same content and time and the new score. It
                    // carries the stored row's storyId so the update is made with that id.
                    Story story = new Story(geschichten.getTitle(),
                            geschichten.getBody(),
                            geschichten.getImg1(),
                            geschichten.getSound1(),
                            geschichten.getQuiz());
                    story.setId(geschichten.getId());
                    story.setCategory(level);
                    story.setTime(time);
                    story.setIsFromNet("no");
                    story.setTestScore(correctAnswers);
                    story.setStoryId(id);
                    storyViewModel.update(story);
                    // Puts the updated story at the same position in the list that LoadData
                    // returns for this level.
                    loadData.getData(level).set(itemPosition, story);
                    // The result carries the position of the changed story. It is set only when a
                    // higher score was saved.
                    Intent intent = new Intent();
                    intent.putExtra(POSITION, itemPosition);
                    setResult(Activity.RESULT_OK, intent);

                }
            }

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.share_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home stops the player before finishing. Share sends a fixed text through a chooser and logs
     * an event. Every item returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                stopMediaPlayer();
                finish();
                break;
            case R.id.share: {
                String textShare = getResources().getString(R.string.share);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, textShare);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.send)));
                mFirebaseAnalytics.logEvent("share3", null);
                break;
            }
        }

        return true;
    }

    /**
     * True until a prepare succeeds. Completion and failed prepares put the player back in a state
     * where the next tap prepares the source again.
     */
    private boolean initialStage = true;
    /**
     * Prepares the shared player in the background from a network address or a file path.
     * setDataSource needs a freshly reset player, which is why completion and failure both reset
     * it.
     */
    class Player extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... strings) {
            Boolean prepared = false;

            try {
                mp.setDataSource(strings[0]);

                // When the audio ends, the player is stopped and reset so the next play tap can
                // set the source again. The button and bar are reset separately by updateSeekBar
                // once the position reaches the duration.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        initialStage = true;
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                    }
                });

                // prepare blocks until the source is ready, which is why it runs in the background
                // task rather than on the main thread.
                mp.prepare();
                prepared = true;

            } catch (Exception e) {
                if (e.getMessage() != null) {
                    Log.e("MyAudioStreamingApp", e.getMessage());
                }
                prepared = false;
            }
            return prepared;
        }

        @Override
        protected void onPostExecute(Boolean prepared) {
            super.onPostExecute(prepared);
            // The screen may be gone, and its player released, while the source was prepared.
            if (mp == null) {
                return;
            }
            if (prepared) {
                playSound();
                initialStage = false;
            } else {
                // A failed player is reset, so that the next tap prepares the source again.
                mp.reset();
                state = true;
                Toast.makeText(GeschichtenActivity.this, getResources().getString(R.string.no_audio), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Leaving the screen pauses playback the same way the pause tap does. The button shows play,
     * the bar keeps its position, and the speed slider unlocks.
     */
    @Override
    protected void onPause() {
        if (mp != null && mp.isPlaying()) {
            state = true;
            play.setImageResource(R.drawable.play);
            mp.pause();
            sb.setProgress(mp.getCurrentPosition());
            sbSpeed.setEnabled(true);
        }
        super.onPause();

    }
}
