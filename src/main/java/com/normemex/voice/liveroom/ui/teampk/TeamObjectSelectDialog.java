/*
 * Builds a centered result dialog that lists one team's four seats in a two-column grid. Its
 * background and close icon are chosen from which team it is and whether that team won. Callers
 * set team, result and info first and then call showMembers. showMembers reads these values at
 * that moment to configure TeamPkObjectAdapter, pick the seats out of the full seat list and set
 * the images.
 */
package com.normemex.voice.liveroom.ui.teampk;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.normemex.voice.common.base.BaseDialog;
import com.normemex.voice.common.base.DialogHelper;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.data.model.OnlineMicEntity;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;

import java.util.ArrayList;
import java.util.List;

public class TeamObjectSelectDialog extends DialogFragment {


    public static class ObjectSelectBuilder extends DialogHelper.DialogBuilder<ObjectSelectBuilder> implements View.OnClickListener {

        private ImageView background;
        private RecyclerView recyclerView;
        private ImageView closeImage;
        private TeamPkObjectAdapter adapter;
        /**
         * 0 picks the red images and 1 the blue ones in updateBackground; the value also decides
         * which seats are selected.
         */
        private int team;
        /**
         * 1 means team 0 won and 2 means team 1 won; any other value leaves the layout's own
         * images unchanged.
         */
        private int result;
        private GrabHatInfoBodyEntity info;

        public ObjectSelectBuilder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_team_pk_object);
            this.setGravity(Gravity.CENTER);

            bindViews();
        }

        public ObjectSelectBuilder showMembers(List<Object> members) {
            if (members != null) {

                // Without info, the adapter keeps its earlier info and team, though selectMembers
                // still passes any non-zero team on.
                if (info != null) {
                    this.adapter.setInfo(info);
                    this.adapter.setTeam(team, result);
                }
                // addData appends, so calling showMembers twice lists the seats twice.
                this.adapter.addData(selectMembers(members));

                updateBackground();
            }

            return this;
        }

        public ObjectSelectBuilder setTeam(int team) {
            this.team = team;
            return this;
        }

        public ObjectSelectBuilder setResult(int result) {
            this.result = result;
            return this;
        }

        private void updateBackground() {
            // For example, team 1 with result 1 gets the blue lose background and the lose close
            // icon, while team 0 with result 2 gets the red lose ones. A team other than 0 or 1
            // changes nothing.
            if (result == 1) {
                if (team == 0) {
                    background.setImageResource(R.mipmap.dialog_team_pk_red_win_bg);
                    closeImage.setImageResource(R.mipmap.icon_voice_team_close_bg);
                } else if (team == 1) {
                    background.setImageResource(R.mipmap.dialog_team_pk_blue_lose_bg);
                    closeImage.setImageResource(R.mipmap.dialog_icon_lose_close);
                }
            } else if (result == 2) {
                if (team == 0) {
                    background.setImageResource(R.mipmap.dialog_team_pk_red_lose_bg);
                    closeImage.setImageResource(R.mipmap.dialog_icon_lose_close);
                } else if (team == 1) {
                    background.setImageResource(R.mipmap.dialog_team_pk_blue_win_bg);
                    closeImage.setImageResource(R.mipmap.icon_voice_team_close_bg);
                }
            }
        }


        public ObjectSelectBuilder setInfo(GrabHatInfoBodyEntity info) {
            this.info = info;
            return this;
        }

        private void bindViews() {
            this.background = findViewById(R.id.iv_bg);
            this.recyclerView = findViewById(R.id.rv_list);
            this.closeImage = findViewById(R.id.iv_close);


            adapter = new TeamPkObjectAdapter();
            // Two columns put the four seats in a two-by-two grid.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.setAdapter(adapter);


            closeImage.setOnClickListener(this);
        }


        // Picks the four seats belonging to the current team from the full seat list
        private List<OnlineMicEntity> selectMembers(List<Object> members) {

            // members must hold OnlineMicEntity items: at least six for team 0 and eight for any
            // other team, or the get or the cast throws.
            List<OnlineMicEntity> selectedMembers = new ArrayList<>();
            if (CollectionUtils.isEmpty(members)) {
                return selectedMembers;
            }

            // Team 0 takes seats 0, 1, 4 and 5; any other value takes seats 2, 3, 6 and 7.
            if (team == 0) {
                selectedMembers.add((OnlineMicEntity) members.get(0));
                selectedMembers.add((OnlineMicEntity) members.get(1));
                selectedMembers.add((OnlineMicEntity) members.get(4));
                selectedMembers.add((OnlineMicEntity) members.get(5));
            } else {
                // Passes the team to the adapter even when info is null, so the adapter's non-red
                // scheme still applies to these rows.
                adapter.setTeam(team, result);
                selectedMembers.add((OnlineMicEntity) members.get(2));
                selectedMembers.add((OnlineMicEntity) members.get(3));
                selectedMembers.add((OnlineMicEntity) members.get(6));
                selectedMembers.add((OnlineMicEntity) members.get(7));
            }

            return selectedMembers;
        }

        @Override
        public BaseDialog getDialog() {
            return super.getDialog();
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                this.dismiss();
            }
        }
    }
}
