/*
 * Shows a fixed list of questions and answers from FAQModel.getDummy() in a RecyclerView.
 * initViews turns each model into a FAQuestion holding a FAQAnswer, in the order getDummy returns
 * them. It then gives that list to a FaqAdapter on a vertical LinearLayoutManager. The screen
 * keeps no state, so initViewModels and initVaribles do nothing.
 */
package me.hashcode.tawseel.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.adapter.FaqAdapter;
import me.hashcode.tawseel.api.models.faq.FAQAnswer;
import me.hashcode.tawseel.api.models.faq.FAQModel;
import me.hashcode.tawseel.api.models.faq.FAQuestion;

public class FAQ extends BaseActivity {

    public static final String TAG = "FAQ";


    private RecyclerView.LayoutManager manager;
    private FaqAdapter adapter;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
    }

    @Override
    public void initViews() {
        super.initViews();
        manager = new LinearLayoutManager(activity);
        ArrayList<FAQuestion> fAQuestions = new ArrayList<>();
        // Each model's answer is wrapped in a FAQAnswer, so FaqAdapter receives question objects
        // that carry their own answer.
        for (FAQModel model:FAQModel.getDummy()){
            fAQuestions.add(new FAQuestion(model.getQuestion(),new FAQAnswer(model.getAnswer())));
        }



        adapter = new FaqAdapter(fAQuestions);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void initViewModels() {

    }

    @Override
    protected void initVaribles() {

    }

}
