"""The stub server's data: fixed rows under data/, and the state its calls change (STORE),
written to run/store.json after each change so that tests can read it."""
import json, os

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, 'data')
RUN = os.path.join(HERE, 'run')


def load(name):
    with open(os.path.join(DATA, name), encoding='utf-8') as f:
        return json.load(f)


STORE = {'users': load('users.json'), 'otps': {}}


def save():
    with open(os.path.join(RUN, 'store.json'), 'w', encoding='utf-8') as f:
        json.dump(STORE, f, indent=1, ensure_ascii=False)
