/*
 * Shows the loaded scenes as cards in a flipper, each card with a front holding number, title and
 * question and a back holding the answer and a solved checkbox. A flip runs in two halves:
 * applyRotation turns the visible side edge-on, then FlipAnimationListener and FlipRunnable bring
 * in the other side. Only the current card's image is loaded here, and the release helpers free
 * images two cards away. The options menu leads home, to the scene chooser, to an author dialog
 * and to a Facebook post, which logs in first when no valid session exists.
 */
package de.quanolin.crimesceneslite.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import de.quanolin.auth.FacebookSession;
import de.quanolin.auth.SessionEvents;
import de.quanolin.common.AppUtils;
import de.quanolin.common.PrefKeys;
import de.quanolin.crimescene.CrimeScene;
import de.quanolin.crimescene.CrimeSceneStore;
import de.quanolin.core.flip.Flip3DAnimation;
import de.quanolin.core.flip.FlipAnimationListener;
import de.quanolin.crimesceneslite.R;

import java.util.Collections;

/**
 * Shows every scene in CrimeSceneStore as a card in a ViewFlipper, one child per scene in list
 * order. An empty list gets the listempty layout instead, which leaves flipper null and showingFront
 * false.
 */
public class CardFlipperActivity extends Activity {

    /**
     * This class never assigns it itself; onPause hands it to AppUtils.releasePlayer.
     */
    MediaPlayer player;

    /**
     * Read by applyRotation as the flip direction; onCreate sets it true when cards are built.
     */
    boolean showingFront;

    /**
     * Each child is tagged with its CrimeScene, which the image and author code read back.
     */
    ViewFlipper flipper;

    FacebookSession facebook;

    /**
     * Created with the activity, so it posts to the thread that built it.
     */
    Handler handler = new Handler();

    Runnable refreshRunnable = new FacebookPostRunnable(this);

    float touchStart;

    /**
     * Starts the first half of a card flip; the second half is started by the
     * FlipAnimationListener when this animation ends.
     */
    static void applyRotation(CardFlipperActivity activity, View cardFront,
            View cardBack, float degrees) {
        // The pivot is the centre of the front side; a 300 by 400 pixel card turns around (150,
        // 200).
        float centerX = cardFront.getWidth() / 2.0f;
        float centerY = cardFront.getHeight() / 2.0f;
        Flip3DAnimation rotation = new Flip3DAnimation(0, degrees, centerX,
                centerY);
        // Accelerating into the edge-on pose here and decelerating out of it in FlipRunnable makes
        // the card move fastest when it is thinnest; fillAfter holds the edge-on pose until the
        // second half starts.
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        // showingFront is the flip direction. When true, cardFront turns away first; otherwise
        // cardBack does.
        rotation.setAnimationListener(new FlipAnimationListener(
                activity.showingFront, cardFront, cardBack));
        if (activity.showingFront) {
            cardFront.startAnimation(rotation);
        } else {
            cardBack.startAnimation(rotation);
        }
    }

    /**
     * Shows the image of the current scene.
     */
    final void showCurrentImage() {
        // Hole View der akutellen Szene
        View currentView = flipper.getCurrentView();

        // Hole ImageView der Szene
        ImageView imageView = (ImageView) currentView.findViewById(R.id.Image);

        // Hole ID der Grafikressource
        int imageId;
        // Needs a non-null flipper, so it is valid only when scenes exist; the drawable is looked
        // up by the scene's imageName in this package, and a NotFoundException is logged instead
        // of ending the activity.
        try {
            imageId = getResources().getIdentifier(
                    ((CrimeScene) currentView.getTag()).imageName, "drawable",
                    getPackageName());
            // und setze sie
            imageView.setImageResource(imageId);
        } catch (Resources.NotFoundException e) {
            Log.e("CardFlipperActivity setImage", e.getMessage());
        }
    }

    /**
     * Runs the post in a new FacebookPostThread rather than on the calling thread.
     */
    final void startPostThread() {
        Log.d("CardFlipperActivity", "postMessageInThread");
        FacebookPostThread thread = new FacebookPostThread(this);
        thread.start();
    }

    /**
     * Frees the image of the card two positions after the current one,
     * wrapping around at the end of the flipper.
     */
    static void releaseImageAhead(CardFlipperActivity activity) {
        // With two or fewer cards, two steps ahead wraps back onto the shown card (for example, 2
        // cards with index 0 gives 0), so nothing is released.
        if (activity.flipper.getChildCount() > 2) {
            int displayedChild = activity.flipper.getDisplayedChild();
            // Wrap-around for 5 cards: shown 4 gives 5 - 4 = 1, shown 3 gives 5 - 3 - 2 = 0, and
            // shown 1 gives 3.
            if (displayedChild == activity.flipper.getChildCount() - 1) {
                displayedChild = activity.flipper.getChildCount()
                        - displayedChild;
            } else if (displayedChild == activity.flipper.getChildCount() - 2) {
                displayedChild = activity.flipper.getChildCount()
                        - displayedChild - 2;
            } else {
                displayedChild += 2;
            }
            ((ImageView) activity.flipper.getChildAt(displayedChild)
                    .findViewById(R.id.Image)).setImageDrawable(null);
        }
    }

    /**
     * Frees the image of the card two positions before the current one,
     * wrapping around at the start of the flipper.
     */
    static void releaseImageBehind(CardFlipperActivity activity) {
        if (activity.flipper.getChildCount() > 2) {
            int displayedChild = activity.flipper.getDisplayedChild();
            // Wrap-around for 5 cards: shown 0 gives 3, shown 1 gives 4, and shown 4 gives 2.
            int index = displayedChild < 2 ? displayedChild
                    + activity.flipper.getChildCount() - 2 : displayedChild - 2;
            ((ImageView) activity.flipper.getChildAt(index)
                    .findViewById(R.id.Image)).setImageDrawable(null);
        }
    }

    public final void postToFacebook() {
        // The client starts with the token and expiry cached in preferences, so an earlier login
        // can make this true without a new one.
        if (facebook.facebook.isSessionValid()) {
            // logged in already
            startPostThread();
        } else {
            // login ; postRunnable will be fired on successful login
            SessionEvents.addAuthListener(new AuthResultListener(this));
            // The AuthResultListener removes itself when the login answers.
            facebook.login();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Forwards every activity result to the client, so an authorize that login started with
        // this activity can finish.
        facebook.facebook.authorizeCallback(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Preferences are read through the application context, while authorize needs this
        // activity; the session keeps its persister registered in SessionEvents until onDestroy
        // closes it.
        facebook = new FacebookSession(PrefKeys.facebookAppId, this,
                getApplicationContext(),
                new String[] { PrefKeys.publishStreamPermission });

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);

        // Fullscreen defaults to on and is applied before setContentView; onResume applies it
        // again so a change made in settings takes effect.
        boolean fullscreen = preferences.getBoolean(PrefKeys.fullscreenKey,
                true);
        AppUtils.setFullscreen(getWindow(), fullscreen);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Wenn Liste leer ist, dann View listempty anzeigen.
        if (CrimeSceneStore.getScenes().isEmpty()) {
            setContentView(R.layout.listempty);
            // detaillierten LeereListe-Hinweis setzen anhand des aktuellen Filters
            TextView textViewListEmpty = (TextView) this
                    .findViewById(R.id.TextViewListEmpty);
            SharedPreferences preferencesFilter = getSharedPreferences(
                    PrefKeys.preferencesName, MODE_PRIVATE);
            // A missing filter reads as 0; a value matching none of the three filters leaves the
            // layout's own text.
            int filter = preferencesFilter.getInt(PrefKeys.selectionKey, 0);
            if (filter == PrefKeys.selectionAll) {
                textViewListEmpty.setText(getString(R.string.list_empty_all));
            } else if (filter == PrefKeys.selectionUnsolved) {
                textViewListEmpty
                        .setText(getString(R.string.list_empty_notsolved));
            } else if (filter == PrefKeys.selectionSolved) {
                textViewListEmpty.setText(getString(R.string.list_empty_solved));
            }
        } else {
            setContentView(R.layout.cardflipper);

            boolean displaytimeout = preferences.getBoolean(
                    PrefKeys.displayTimeoutKey, true);
            // The screen stays on only when the display timeout preference is off, and that
            // preference defaults to on.
            findViewById(R.id.ViewCardFlipper).setKeepScreenOn(!displaytimeout);

            showingFront = true;
            // create flipper
            flipper = (ViewFlipper) findViewById(R.id.ViewFlipper);
            // Builds one card per scene, fills both sides, hides the back and wires the swipe,
            // flip and solved listeners.
            for (int i = 0; i < CrimeSceneStore.getScenes().size(); i++) {
                CrimeScene scene = CrimeSceneStore.getScenes().get(i);
                View card = View.inflate(this, R.layout.card, null);
                card.setTag(scene);
                flipper.addView(card);
                flipper.setDisplayedChild(0);
                View cardFront = card.findViewById(R.id.CardFront);
                View cardBack = card.findViewById(R.id.CardBack);
                // set front side
                TextView textViewID = (TextView) cardFront
                        .findViewById(R.id.TextViewID);
                TextView textViewTitle = (TextView) cardFront
                        .findViewById(R.id.TextViewTitle);
                TextView textViewQuestion = (TextView) cardFront
                        .findViewById(R.id.TextViewQuestion);
                Typeface typeface = AppUtils.getTypeface();
                textViewID.setTypeface(typeface);
                textViewTitle.setTypeface(typeface);
                textViewID.setText(scene.number);
                textViewTitle.setText(scene.title);
                textViewQuestion.setText(scene.question);

                // set back side
                TextView textViewIDBack = (TextView) cardBack
                        .findViewById(R.id.TextViewID);
                TextView textViewTitleBack = (TextView) cardBack
                        .findViewById(R.id.TextViewTitle);
                TextView textViewAnswerBack = (TextView) cardBack
                        .findViewById(R.id.TextViewAnswer);
                CheckBox checkBoxSolved = (CheckBox) cardBack
                        .findViewById(R.id.CheckBoxSolved);
                textViewIDBack.setTypeface(typeface);
                textViewTitleBack.setTypeface(typeface);
                checkBoxSolved.setTypeface(typeface);
                textViewIDBack.setText(scene.number);
                textViewTitleBack.setText(scene.title);
                textViewAnswerBack.setText(scene.answer);

                // The state is set before the listener is attached, so filling in the saved state
                // does not fire SolvedToggleListener.
                checkBoxSolved.setChecked(scene.solved);
                checkBoxSolved.setOnCheckedChangeListener(new SolvedToggleListener(
                        this, scene));
                // Every card starts front side up, matching showingFront being true.
                cardBack.setVisibility(View.GONE);
                cardFront.setOnTouchListener(new CardSwipeListener(this));
                // attach flip listeners to image views
                ImageView imageViewTurnFront = (ImageView) cardFront
                        .findViewById(R.id.ImageViewTurn);
                ImageView imageViewTurnBack = (ImageView) cardBack
                        .findViewById(R.id.ImageViewTurn);
                imageViewTurnFront
                        .setOnClickListener(new CardFlipClickListener(this,
                                scene, cardFront, cardBack));
                imageViewTurnBack.setOnClickListener(new CardFlipBackClickListener(
                        this, cardFront, cardBack));
            }
            // Anzuzeigende Szene
            int currentChild = getIntent().getIntExtra("selectedId", 0);
            // The selectedId extra, default 0, is used directly as a child index, that is, a
            // position in the list.
            flipper.setDisplayedChild(currentChild);

            // Only the current card gets its image at start.
            showCurrentImage();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menucardflipper, menu);
        // Go-to, info and post need a current card, so they are disabled when the list is empty
        // and no flipper exists.
        if (CrimeSceneStore.getScenes().isEmpty()) {
            MenuItem menuItemAuswahl = menu.findItem(R.id.MenuItemGoTo);
            MenuItem menuItemInfo = menu.findItem(R.id.MenuItemInfo);
            MenuItem menuItemFacebookPost = menu
                    .findItem(R.id.MenuItemFacebookPost);
            menuItemAuswahl.setEnabled(false);
            menuItemInfo.setEnabled(false);
            menuItemFacebookPost.setEnabled(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle item selection
        int itemId = menuItem.getItemId();
        // Each handled item returns true; any other id returns false so the system can handle it.
        if (itemId == R.id.MenuItemHome) {
            // Zur Startseite wechseln
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            return true;
        } else if (itemId == R.id.MenuItemGoTo) {
            // Auswahl anzeigen
            Collections.sort(CrimeSceneStore.getScenes());
            // The list was sorted in place by id just before, through CrimeScene.compareTo, so the
            // chooser sees ascending ids.
            Intent intent = new Intent(this, ChooseCrimeSceneActivity.class);
            startActivity(intent);
            return true;
        } else if (itemId == R.id.MenuItemInfo) {
            // Autor anzeigen
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.cardinfo);
            dialog.setTitle(R.string.author);
            // The author comes from the scene stored in the current card's tag.
            View currentView = flipper.getCurrentView();
            CrimeScene scene = (CrimeScene) currentView.getTag();
            // Textview im Dialog aktualisieren
            TextView textView = (TextView) dialog
                    .findViewById(R.id.TextViewAuthor);
            textView.setText(scene.author);
            dialog.show();
            return true;
        } else if (itemId == R.id.MenuItemFacebookPost) {
            // Post posten
            ConfirmDialogListener listener = new ConfirmDialogListener(this);
            AppUtils.showDialog(this,
                    getString(R.string.facebook_post_question), listener);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.releasePlayer(player);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The session made in onCreate goes with this activity.
        facebook.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Get Preferences
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        boolean fullscreen = preferences.getBoolean(PrefKeys.fullscreenKey,
                true);
        AppUtils.setFullscreen(getWindow(), fullscreen);
    }
}
